/*
 * Runs the back press of the owning listener's activity, and does nothing when that activity is
 * null.
 */
package app.clean.master.cleaner.utils;

class BackPressRunnable implements Runnable{

	final ClickBackListener owner;

	BackPressRunnable(ClickBackListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.activity != null){
			owner.activity.onBackPressed();
		}
	}
}

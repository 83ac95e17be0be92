/*
 * Handles the delete-all button in whitelist mode. It fades and disables the button, adds the
 * checked packages to the whitelist through AppActions along with the activity's ignoredPackages
 * and current items, then refreshes the list.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Listener for the delete-all button with whitelist mode enabled.
 */
class WhitelistAddClickListener implements View.OnClickListener {

	final AppLoadTask task;
	
	WhitelistAddClickListener(AppLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		ViewAnimations.fadeAlpha(task.activity.getActivity(), v, true);
		task.activity.stopAllButton.setEnabled(false);
		AppActions.addToWhitelist(task.activity.adapter.getSelectedPackages(),
				task.activity.getActivity(), task.activity.ignoredPackages,  task.activity.adapter.getAppItems());
		task.activity.refreshList();
	}

}

/*
 * On click, fades the disable-all control, calls the adapter's toggleDisabledApps, then reloads
 * the list so the rows reflect the new states.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class DisableAllListener implements View.OnClickListener {
	
	final AppManagerActivity activity;
	
	DisableAllListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ViewAnimations.fadeAlpha(activity.context, v, true);
		activity.adapter.toggleDisabledApps();
		activity.refreshList();
	}

}

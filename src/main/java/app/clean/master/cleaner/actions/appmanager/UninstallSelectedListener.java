package app.clean.master.cleaner.actions.appmanager;

import android.view.View;

/**
 * Adds the selected packages to whitelistPackages as not suspicious, saves them, then reloads the
 * list and clears check-all.
 */
class UninstallSelectedListener implements View.OnClickListener {

    final AppManagerActivity activity;
	
	UninstallSelectedListener(AppManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppActions.addToWhitelist(activity.adapter.getSelectedPackages(),
				activity.getActivity(), activity.whitelistPackages, activity.adapter.getAppItems());
		activity.refreshList();
		activity.checkAll.setChecked(false);
	}
}

package app.clean.master.cleaner.actions.appmanager;

import android.view.View;

/**
 * Adds the selected packages to notSuspiciousPackages as not suspicious, saves them, then reloads the
 * list and clears check-all.
 */
class NotSuspiciousClickListener implements View.OnClickListener {

    final AppManagerActivity activity;
	
	NotSuspiciousClickListener(AppManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The selection is read before refreshList rebuilds the adapter; read afterwards, it would
		// come from the new list.
		AppActions.addToNotSuspicious(activity.adapter.getSelectedPackages(),
				activity.getActivity(), activity.notSuspiciousPackages, activity.adapter.getAppItems());
		activity.refreshList();
		activity.checkAll.setChecked(false);
	}
}

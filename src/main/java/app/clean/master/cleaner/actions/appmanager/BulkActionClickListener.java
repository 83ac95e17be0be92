/*
 * Uninstalls every checked package when delete-all is clicked. It fades and disables the button
 * first, so a second tap can't start another run. Large screens use uninstallApps, which also
 * receives the adapter; other screens use uninstallPackages.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.view.View;

import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Listener for bulk action buttons
 */
class BulkActionClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	
	
	BulkActionClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ViewAnimations.fadeAlpha(adapter.activity, v, true);
		adapter.deleteAllButton.setEnabled(false);
		if (DisplayUtils.isLargeScreen(adapter.activity)) {
			ProcessCleaner.uninstallApps(adapter.checkedPackages, adapter.activity,
					adapter.items, adapter.getAdapter());
		} else {
			ProcessCleaner.uninstallPackages(adapter.checkedPackages, adapter.activity, adapter.items);
		}
	}
}

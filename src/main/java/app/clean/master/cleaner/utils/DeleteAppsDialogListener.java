/*
 * Handles the confirm button of the delete dialog by uninstalling each listed package as root. It
 * shows a toast per package, then a summary toast. If at least one uninstall succeeded, it asks
 * ProcessCleaner for a delayed refresh with the full package list and app list.
 */
package app.clean.master.cleaner.utils;

import android.content.DialogInterface;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.appmanager.AppActions;
import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;

import java.util.ArrayList;
import java.util.List;

class DeleteAppsDialogListener implements DialogInterface.OnClickListener {

	final ArrayList packages;
	final AppManagerActivity context;
	final List appList;

	DeleteAppsDialogListener(ArrayList packages, AppManagerActivity context, List appList) {
		this.packages = packages;
		this.context = context;
		this.appList = appList;
	}

	public void onClick(DialogInterface dialog, int id) {
		int count = 0;

		// The list is raw, so every element must be a String; any other type throws
		// ClassCastException at the cast.
		for (Object deletedPackage : this.packages) {
			String packageName = (String) deletedPackage;
			boolean status = AppActions.uninstallAsRoot(this.context, packageName);
			if (status) {
				++count;
				// The toast shows the running total. For example, with three packages where the
				// second fails, the toasts read 1, failed, 2.
				Toast.makeText(this.context, this.context.getString(R.string.deleted_apps) + ": " + count, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this.context, this.context.getString(R.string.failed), Toast.LENGTH_SHORT).show();
			}
		}

		// The failure message is picked only when nothing was deleted. An empty list also ends in
		// the could_not_delete branch, because its size is 0, not 1.
		if (count > 0) {
			Toast.makeText(this.context, this.context.getString(R.string.total_deleted_apps) + ": " + count, Toast.LENGTH_LONG).show();
			ProcessCleaner.scheduleDelayedRefresh(this.packages, this.context, this.appList);
		} else if (this.packages.size() == 1) {
			Toast.makeText(this.context, this.context.getString(R.string.could_not_delete_one), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.context, this.context.getString(R.string.could_not_delete), Toast.LENGTH_LONG).show();
		}

	}

}

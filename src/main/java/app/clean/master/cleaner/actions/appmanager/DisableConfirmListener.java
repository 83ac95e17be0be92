/*
 * Disable button of the fallback dialog shown when a root uninstall fails. It asks ProcessCleaner
 * to disable the package, then queries the package state and shows "done" only if that check
 * reports it disabled. Context and package both come from the UninstallClickListener reached
 * through parentListener.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ProcessCleaner;

import java.io.IOException;

class DisableConfirmListener implements DialogInterface.OnClickListener {
    final UninstallConfirmListener parentListener;

    DisableConfirmListener(UninstallConfirmListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ProcessCleaner.setPackageDisabled(parentListener.uninstallListener.appEntry.getPackageName(), true);
            // Success is decided by a separate state check rather than by the set call, so a call
            // that returns without effect still shows the failure toast.
            if (ProcessCleaner.isPackageDisabled(parentListener.uninstallListener.context, parentListener.uninstallListener.appEntry.getPackageName())) {
                Toast.makeText(parentListener.uninstallListener.context, parentListener.uninstallListener.context.getString(R.string.done), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(parentListener.uninstallListener.context, parentListener.uninstallListener.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            // IO and interrupt failures show the same toast as an unconfirmed disable and are also
            // logged.
            Toast.makeText(parentListener.uninstallListener.context, parentListener.uninstallListener.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InterruptedException e) {
            Toast.makeText(parentListener.uninstallListener.context, parentListener.uninstallListener.context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}

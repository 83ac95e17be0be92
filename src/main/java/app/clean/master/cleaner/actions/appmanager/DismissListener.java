/*
 * Cancel button of the disable fallback dialog; it only closes the dialog, leaving the package
 * enabled and the row unchanged.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final UninstallConfirmListener parentListener;

    DismissListener(UninstallConfirmListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Cancel button of the root uninstall confirmation dialog: closes the dialog and shows a long
 * toast with the cancel string, using the context of the UninstallClickListener that opened it.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.DialogInterface;
import android.widget.Toast;

import app.clean.master.cleaner.R;

class CancelUninstallListener implements DialogInterface.OnClickListener {
    final UninstallClickListener parentListener;

    CancelUninstallListener(UninstallClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(parentListener.context, parentListener.context.getString(R.string.cancel), Toast.LENGTH_LONG).show();
    }
}

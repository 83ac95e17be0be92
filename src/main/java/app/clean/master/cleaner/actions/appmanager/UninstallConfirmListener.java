/*
 * Delete button of the root uninstall confirmation. It tries AppActions.uninstallAsRoot; on
 * success it marks the row with new drawables. On failure it opens a second dialog offering to
 * disable the app, wired to DisableConfirmListener and DismissListener, which reach the context
 * and entry through this listener.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.DialogFactory;

class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final UninstallClickListener uninstallListener;

    UninstallConfirmListener(UninstallClickListener uninstallListener) {
        this.uninstallListener = uninstallListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppActions.uninstallAsRoot(uninstallListener.context, uninstallListener.appEntry.getPackageName())) {
            // The icon is replaced on the AppInfo itself, so any view that later reads getIcon
            // shows the close drawable.
            uninstallListener.appEntry.setIcon(uninstallListener.context.getResources().getDrawable(R.drawable.ic_close));
            uninstallListener.uninstallButton.setImageDrawable(uninstallListener.context.getResources().getDrawable(R.drawable.ic_check));
        } else {
            // The fallback dialog reuses the uninstall listener's context; its handlers get this
            // listener so they can reach the entry.
            AlertDialog.Builder builderDisableOnly = DialogFactory.createBuilder(uninstallListener.context, uninstallListener.context.getString(R.string.caution), uninstallListener.context.getString(R.string.could_not_delete_disabled_instead));
            builderDisableOnly.setPositiveButton(uninstallListener.context.getString(R.string.disable_this_app), new DisableConfirmListener(this));
            builderDisableOnly.setNegativeButton(uninstallListener.context.getString(R.string.cancel), new DismissListener(this));
            builderDisableOnly.create();
            builderDisableOnly.show();
        }
    }
}

/*
 * Uninstall button handler. For a system app on a device recorded as rooted, it opens a
 * confirmation dialog whose delete button runs UninstallConfirmListener and whose cancel button
 * runs CancelUninstallListener. In every other case it hands the package to
 * AppActions.uninstallApp. Either way it then calls ProcessCleaner.scheduleDelayedCheck with the
 * package and entry.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.DialogFactory;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

class UninstallClickListener implements View.OnClickListener {
    final Context context;
    final AppInfo appEntry;
    /**
     * Kept so that UninstallConfirmListener can change this button's image after a root uninstall
     * succeeds.
     */
    final ImageButton uninstallButton;

    UninstallClickListener(Context context, AppInfo appEntry, ImageButton uninstallButton) {
        this.context = context;
        this.appEntry = appEntry;
        this.uninstallButton = uninstallButton;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        if (DisplayUtils.isRootedSaved(context) && appEntry.isSystemApp()) {
            if (appEntry.isSystemApp()) {
                AlertDialog.Builder builder = DialogFactory.createBuilder(context, context.getString(R.string.caution), context.getString(R.string.do_you_really_want_to_delete_root));
                builder.setPositiveButton(context.getString(R.string.delete), new UninstallConfirmListener(this));
                builder.setNegativeButton(context.getString(R.string.cancel), new CancelUninstallListener(this));
                builder.create();
                builder.show();
            }
        } else {
            AppActions.uninstallApp(context, appEntry.getPackageName());
        }

        // show() returns without waiting for the user, so this runs as soon as the dialog opens or
        // the uninstall is requested, not after the user answers.
        ProcessCleaner.scheduleDelayedCheck(appEntry.getPackageName(), context, appEntry);
    }
}

/*
 * Handles the delete button. When any path is checked, it first shows a caution dialog: Proceed
 * deletes the checked files and Cancel does nothing. Otherwise it calls deleteCheckedFiles at
 * once.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.app.AlertDialog;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.DialogFactory;

class DeleteClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    DeleteClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        if (this.activity.getCheckedPaths().size() > 0) {

            AlertDialog.Builder alertDialog = DialogFactory.createBuilder(activity.getContext(),
                    this.activity.getContext().getString(R.string.caution), 
                    this.activity.getContext().getString(R.string.delete_critical_files));

            // The clicked view is handed on, so deletion gets the same view as the direct path
            // below.
            alertDialog.setPositiveButton(activity.getContext().getString(R.string.proceed), new ProceedDeleteListener(this, view));

            alertDialog.setNegativeButton(activity.getContext().getString(R.string.cancel), new CancelDeleteListener(this));

            alertDialog.show();
        } else {
            this.activity.deleteCheckedFiles(view);
        }
    }
}

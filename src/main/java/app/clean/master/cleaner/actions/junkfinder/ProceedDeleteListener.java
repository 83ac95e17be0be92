/*
 * Proceed button of the delete caution dialog. It deletes the checked files, passing on the view
 * that was clicked to open the dialog.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.DialogInterface;
import android.view.View;

class ProceedDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    final View view;

    ProceedDeleteListener(DeleteClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.deleteCheckedFiles(this.view);
    }
}

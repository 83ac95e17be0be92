/*
 * Negative button of the delete caution dialog. Its click body is empty, so cancelling only
 * dismisses the dialog and deletes nothing.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDeleteListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

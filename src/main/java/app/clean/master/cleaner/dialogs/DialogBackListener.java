/*
 * Closes a CriticalPermissionsDialog on a tap by calling its onBackPressed, which cancels a
 * cancelable dialog.
 */
package app.clean.master.cleaner.dialogs;

import android.view.View;

class DialogBackListener implements View.OnClickListener
{
    final CriticalPermissionsDialog dialog;

    DialogBackListener(final CriticalPermissionsDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onClick(final View v)
    {
        this.dialog.onBackPressed();
    }
}

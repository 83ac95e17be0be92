/*
 * Dialog button handler that cancels the dialog, whichever button was pressed.
 */
package app.clean.master.cleaner.dialogs;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which)
    {
        dialogInterface.cancel();
    }

}

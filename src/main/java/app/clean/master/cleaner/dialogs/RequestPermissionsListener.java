/*
 * Final step of the permission dialog, which requests every permission in
 * PermissionHelper.pendingPermissions at once with request code 22. When that list is null, it
 * only logs. It dismisses the dialog either way.
 */
package app.clean.master.cleaner.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.clean.master.cleaner.utils.PermissionHelper;

class RequestPermissionsListener implements View.OnClickListener
{
    final PermissionDialog dialog;

    RequestPermissionsListener(final PermissionDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onClick(final View view)
    {
        if (PermissionHelper.pendingPermissions != null)
        {
            // The list is copied into an array of the same size because requestPermissions takes a
            // String array; the dialog's context must be an Activity for the cast below.
            final String[] pendingPermissions = new String[PermissionHelper.pendingPermissions.size()];
            PermissionHelper.pendingPermissions.toArray(pendingPermissions);

            Log.d("%%%", "asking now= " + pendingPermissions);
            ((Activity) this.dialog.context).requestPermissions(pendingPermissions, 22);
        }
        else Log.d("%%%", "asking .. no. is null");
        this.dialog.dismiss();
    }
}

/*
 * Opens the system usage-access settings screen with the dialog's own getContext, then dismisses
 * the permission dialog. It serves the dialog's step 1.
 */
package app.clean.master.cleaner.dialogs;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class UsageAccessContextListener implements View.OnClickListener
{
    final PermissionDialog dialog;

    UsageAccessContextListener(final PermissionDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void onClick(final View view)
    {
        this.dialog.getContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        this.dialog.dismiss();
    }
}

/*
 * Opens the system usage-access settings screen with the dialog's stored context, then dismisses
 * the permission dialog. It serves the dialog's step 0.
 */
package app.clean.master.cleaner.dialogs;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenUsageSettingsListener implements View.OnClickListener
{
    final PermissionDialog dialog;

    OpenUsageSettingsListener(final PermissionDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onClick(final View view)
    {
        this.dialog.context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        this.dialog.dismiss();
    }
}

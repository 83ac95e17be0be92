/*
 * Adds one app's package to the whitelist when its button is tapped, saving the whole list through
 * SettingsStore. It then relabels the tapped TextView as on the whitelist and sets the whitelist
 * icon.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.util.ArrayList;

class WhitelistClickListener implements View.OnClickListener {
    final ArrayList packageNames;
    final ApplicationInfo appInfo;
    final Context context;

    WhitelistClickListener(ArrayList packageNames, ApplicationInfo applicationInfo, Context context) {
        this.packageNames = packageNames;
        this.appInfo = applicationInfo;
        this.context = context;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        // The contains check keeps the list free of duplicates; on a repeat tap nothing is saved,
        // but the label and icon are still set.
        if (!packageNames.contains(appInfo.packageName)) {
            packageNames.add(appInfo.packageName);
            SettingsStore.saveWhitelist(packageNames, context);
        }

        ((TextView) view).setText(context.getString(R.string.on_whitelist));
        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_whitelist), null, null, null);
    }
}

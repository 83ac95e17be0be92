/*
 * Toggles one package's membership in the whitelist and persists it. On each click the package is
 * removed if present and added if absent. The button icon is switched to show the opposite action,
 * and the full list is saved through SettingsStore.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageButton;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.util.ArrayList;

class WhitelistToggleListener implements View.OnClickListener {

    /**
     * The caller's list object itself is changed, so anything else holding the same reference sees
     * each toggle at once.
     */
    final ArrayList whitelist;
    final ApplicationInfo appInfo;
    final ImageButton toggleButton;
    final Context context;

    WhitelistToggleListener(ArrayList whitelist, ApplicationInfo appInfo, ImageButton toggleButton, Context context) {
        this.whitelist = whitelist;
        this.appInfo = appInfo;
        this.toggleButton = toggleButton;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The contains check means this listener never adds the package twice; remove drops only
        // the first matching entry.
        if (whitelist.contains(appInfo.packageName)) {
            whitelist.remove(appInfo.packageName);
            toggleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_add));
            SettingsStore.saveWhitelist(whitelist, context);
        } else {
            whitelist.add(appInfo.packageName);
            toggleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_remove));
            SettingsStore.saveWhitelist(whitelist, context);
        }
    }
}

/*
 * Handles the stop-all tag button. It loads the persisted whitelist and walks each child of the
 * system and user app FlowLayouts, using each child's tag as a package name. Every tagged package
 * not on the whitelist is killed. Afterwards it fades the clicked view to INVISIBLE and broadcasts
 * "update" so listeners such as MemInfoCard refresh their numbers.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.callbacks.ListenerHub;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;
import app.clean.master.cleaner.views.FlowLayout;

import java.util.ArrayList;

class RamTagsClickListener implements View.OnClickListener {
    final Context context;
    final FlowLayout systemAppsLayout;
    final FlowLayout userAppsLayout;
    final RelativeLayout parentLayout;
    final LinearLayout listLayout;
    final TextView countText;

    RamTagsClickListener(Context context, FlowLayout systemAppsLayout, FlowLayout userAppsLayout, RelativeLayout parentLayout, LinearLayout listLayout, TextView countText) {
        this.context = context;
        this.systemAppsLayout = systemAppsLayout;
        this.userAppsLayout = userAppsLayout;
        this.parentLayout = parentLayout;
        this.listLayout = listLayout;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        // Loaded from storage on each click, so changes made by WhitelistToggleListener are used
        // without rebuilding this listener.
        ArrayList<String> whitelist = SettingsStore.loadWhitelist(context);
        SizeFormatter.getScanSummary(context);
        int skippedCount = 0;
        // Both the system and the user app layouts are processed; only packages absent from the
        // whitelist are killed.
        skippedCount += countWhitelisted(systemAppsLayout, whitelist);
        skippedCount += countWhitelisted(userAppsLayout, whitelist);
        // Fades the clicked view with the INVISIBLE flag and then passes it to fadeInOutVisible
        // with false. Both calls target the same view, so the button is hidden after a run.
        ViewAnimations.fadeAndSetVisibility(context, v, false, View.INVISIBLE);
        ViewAnimations.fadeInOutVisible(context, v, false);
        // Sent after both layouts have been processed, so listeners refresh after every kill
        // request has been made.
        ListenerHub.broadcast("update");
    }

    // Kills every tagged package that is not whitelisted and returns how many were skipped.
    private int countWhitelisted(FlowLayout layout, ArrayList<String> whitelist) {
        int skipped = 0;
        for (int i = 0; i < layout.getChildCount(); ++i) {
            // Each child's tag must be a String package name set when the tags were built; any
            // other type makes this cast throw.
            String tagName = (String) layout.getChildAt(i).getTag();
            if (!whitelist.contains(tagName)) {
                ProcessCleaner.killProcess(context, tagName);
            } else {
                skipped++;
            }
        }
        return skipped;
    }
}

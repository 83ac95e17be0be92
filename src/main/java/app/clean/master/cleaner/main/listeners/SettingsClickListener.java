/*
 * Fades the settings button and opens OneClickCleanUpSettingsActivity with the panel colour.
 * CleanResultRunnable reloads settings before each clean, so a whitelist change made there applies
 * to the next one-touch clean.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import app.clean.master.cleaner.utils.ViewAnimations;

class SettingsClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    SettingsClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(this.context, v, true);
        Intent intent = new Intent(this.context, OneClickCleanUpSettingsActivity.class);
        intent.putExtra("app.clean.master.cleaner.color", this.panel.background.getColor());
        this.context.startActivity(intent);
    }
}

/*
 * Opens the app manager from the settings page with the "whitelist" extra set to true, passing on
 * the editor's theme color.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;
import app.clean.master.cleaner.utils.ViewAnimations;

class WhitelistClickListener implements View.OnClickListener
{
    final SchedulerSettingsView owner;

    WhitelistClickListener(SchedulerSettingsView schedulerSettingsView)
    {
        owner = schedulerSettingsView;
    }

    public void onClick(View view)
    {
        ViewAnimations.fadeAlpha(owner.context,view, true);
        Intent i = new Intent(owner.context, AppManagerActivity.class);
        // SchedulerEditActivity.color is static and set from the editor's own launching intent, so
        // the app manager gets the same color.
        i.putExtra("app.clean.master.cleaner.color", SchedulerEditActivity.color);
        i.putExtra("whitelist", true);
        owner.context.startActivity(i);
    }
}

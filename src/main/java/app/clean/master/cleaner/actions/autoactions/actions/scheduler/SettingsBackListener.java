/*
 * Handles the create button of a new task. It closes the editor with a "back pressed" broadcast
 * and then sets skipSave.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.view.View;

import app.clean.master.cleaner.callbacks.RefreshHub;
import app.clean.master.cleaner.utils.ViewAnimations;

class SettingsBackListener implements View.OnClickListener
{
    final SchedulerSettingsView owner;

    SettingsBackListener(SchedulerSettingsView schedulerSettingsView)
    {
        owner = schedulerSettingsView;
    }

    public void onClick(View view)
    {
        ViewAnimations.fadeAlpha(owner.context,view, true);
        // Sent before skipSave is set. If onBackPressed runs during the broadcast, it still saves
        // the new task.
        RefreshHub.broadcast("back pressed");
        SchedulerEditActivity.skipSave = true;
    }
}

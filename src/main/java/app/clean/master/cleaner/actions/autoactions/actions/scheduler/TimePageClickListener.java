/*
 * Fades the settings page's arrow when clicked and moves the editor back to the time page, page 0.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class TimePageClickListener implements View.OnClickListener
{
    final SchedulerSettingsView owner;

    TimePageClickListener(SchedulerSettingsView schedulerSettingsView)
    {
        owner = schedulerSettingsView;
    }

    public void onClick(View view)
    {
        ViewAnimations.fadeAlpha(owner.context,view, true);
        SchedulerEditActivity.selectPage(0);
    }
}

/*
 * Fades the time page's arrow when clicked and moves the editor to the settings page, page 1.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class SettingsPageClickListener implements View.OnClickListener
{
    final SchedulerTimeView owner;

    SettingsPageClickListener(SchedulerTimeView schedulerTimeView)
    {
        owner = schedulerTimeView;
    }

    public void onClick(View view)
    {
        ViewAnimations.fadeAlpha(owner.context,view, true);
        SchedulerEditActivity.selectPage(1);
    }
}

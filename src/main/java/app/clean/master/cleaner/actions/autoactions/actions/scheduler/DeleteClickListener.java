/*
 * Handles the time page's delete button. It deletes the edited task if it is stored, then closes
 * the editor with a "back pressed" broadcast.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.view.View;

import app.clean.master.cleaner.callbacks.RefreshHub;
import app.clean.master.cleaner.utils.ViewAnimations;

class DeleteClickListener implements View.OnClickListener
{
    final SchedulerTimeView owner;

    DeleteClickListener(SchedulerTimeView schedulerTimeView)
    {
        owner = schedulerTimeView;
    }

    public void onClick(View view)
    {
        ViewAnimations.fadeAlpha(owner.context,view, true);
        // This flag is set before the broadcast so that onBackPressed does not save the deleted
        // task again.
        SchedulerEditActivity.skipSave = true;
        owner.deleteTask();
        RefreshHub.broadcast("back pressed");

    }
}

package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.view.View;
import android.widget.AdapterView;

import app.clean.master.cleaner.callbacks.RefreshHub;

/**
 * Spinner listener that applies a preset to the shared SchedulerFragment.task when the user picks
 * one of the preset entries.
 */
class SchedulerSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SchedulerTimeView owner;

    SchedulerSpinnerListener(SchedulerTimeView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner position 0 applies nothing, and positions 1 to 4 map to presets 0 to 3, so the
        // spinner order must match applyPreset.
        switch (position) {
            case 1:
                SchedulerFragment.task = Scheduler.applyPreset(owner.context, SchedulerFragment.task, 0);
                break;

            case 2:
                SchedulerFragment.task = Scheduler.applyPreset(owner.context, SchedulerFragment.task, 1);
                break;

            case 3:
                SchedulerFragment.task = Scheduler.applyPreset(owner.context, SchedulerFragment.task, 2);
                break;

            case 4:
                SchedulerFragment.task = Scheduler.applyPreset(owner.context, SchedulerFragment.task, 3);
                break;

            default:
                break;
        }

        // Fields are refilled only when the task has a name. Every preset sets a name, so picking
        // one shows it on the page; a new task left without a preset keeps its empty fields.
        if (SchedulerFragment.task.getName() != null && !SchedulerFragment.task.getName().equals("")) {
            owner.fillFields();
        }
        // A preset the user picks goes to the settings page too, so its toggles show there.
        if (position > 0 && owner.owner.isResumed())
            RefreshHub.broadcast(SchedulerFragment.task);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

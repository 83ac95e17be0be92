/*
 * Keeps the order copy log, save, then alarms. The stored command log is merged into the in-memory
 * task first, so saveScheduler does not write over an existing log with an empty one. Alarms are
 * set or cancelled only after the list holds the new enabled state.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Mirrors the row checkbox into the scheduler's enabled flag, saves it and sets or cancels its
 * alarms.
 */
class SchedulerCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Scheduler scheduler;
    final TextView runningLabel;
    final SchedulerListAdapter adapter;

    SchedulerCheckListener(SchedulerListAdapter adapter, Scheduler scheduler, TextView tvRunning) {
        this.adapter = adapter;
        this.scheduler = scheduler;
        runningLabel = tvRunning;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        scheduler.setEnabled(isChecked);

        Scheduler.copyCommandLog(adapter.context, scheduler);
        Scheduler.saveScheduler(adapter.context, scheduler);
        if (isChecked)
            Scheduler.scheduleAlarms(adapter.context, scheduler);
        else
            Scheduler.cancelAlarms(adapter.context, scheduler);
    }
}

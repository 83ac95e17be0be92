/*
 * Shows the scheduler list with a freshly inflated row on each call: name, hh:mm window, weekday
 * label, running marker and an enable checkbox. Drawing a row also checks the task's running flag
 * against its enabled flag and the current time. When they disagree, start or end commands go out
 * through Scheduler, so refreshing the list can send those broadcasts. The checkbox hands changes
 * to SchedulerCheckListener, which saves and reschedules.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.clean.master.cleaner.R;

import java.util.ArrayList;

public class SchedulerListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Scheduler> schedulers;

    public SchedulerListAdapter(Context context, ArrayList<Scheduler> schedulers) {
        this.context = context;
        this.schedulers = schedulers;
    }

    @Override
    public int getCount() {
        return schedulers.size();
    }

    @Override
    public Object getItem(int position) {
        return schedulers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; callers take the Scheduler from getItem for its real id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lInflater.inflate(R.layout.schedulers_entry, null);

        Scheduler scheduler = schedulers.get(position);

        TextView tvTime = (TextView) view.findViewById(R.id.tvSchedulerTime);
        TextView tvWeekdays = (TextView) view.findViewById(R.id.tvWeekdays);
        CheckBox chkboxActivate = (CheckBox) view.findViewById(R.id.chkboxActivateScheduler);
        TextView tvRunning = (TextView) view.findViewById(R.id.tvRunning);
        TextView tvName = (TextView) view.findViewById(R.id.tvSchedulerName);

        tvName.setText(scheduler.getName());
        tvTime.setText(Scheduler.formatTime(scheduler.getStartHour()) + ":" + Scheduler.formatTime(scheduler.getStartMinute()) + " - " + Scheduler.formatTime
                (scheduler.getEndHour()) + ":" + Scheduler.formatTime(scheduler.getEndMinute()));
        tvWeekdays.setText(scheduler.getDaysText(context));
        if (scheduler.isRunning())
            tvRunning.setVisibility(View.VISIBLE);
        else tvRunning.setVisibility(View.INVISIBLE);

        // The checked state is set before the listener is attached, so filling the row does not
        // fire a save or an alarm change.
        chkboxActivate.setChecked(scheduler.isEnabled());
        chkboxActivate.setOnCheckedChangeListener(new SchedulerCheckListener(this, scheduler, tvRunning));

        updateRunningState(scheduler, tvRunning);

        return view;
    }

    /**
     * Returns true when it changed state. A disabled task that is running, or an enabled one
     * running outside its window, is ended; an enabled idle task inside its window is started.
     * Example: an enabled 23:00 to 07:00 task drawn at 08:00 while running gets the end command
     * and its marker hidden. The flag changes only on the in-memory object, with no save here.
     */
    private boolean updateRunningState(Scheduler scheduler, TextView tvRunning) {
        if ((!scheduler.isEnabled() && scheduler.isRunning()) || (scheduler.isEnabled() && scheduler.isRunning()
                && !Scheduler.isActiveNow(context, scheduler))) {
            scheduler.setRunning(false);

            Scheduler.runEndNow(context, scheduler);

            tvRunning.setVisibility(View.INVISIBLE);

            return true;

        } else if (scheduler.isEnabled() && !scheduler.isRunning() && Scheduler.isActiveNow(context, scheduler)) {
            scheduler.setRunning(true);

            Scheduler.runStartNow(context, scheduler);

            tvRunning.setVisibility(View.VISIBLE);

            return true;
        }

        return false;
    }
}

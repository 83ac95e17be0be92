/*
 * Opens the editor for the tapped row, passing that task's id and forwarding the colour extra when
 * the manager activity has one. It marks the activity dirty before the editor starts, and fades
 * the title view after.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class SchedulerItemClickListener implements AdapterView.OnItemClickListener {

    final SchedulerManagerActivity activity;

    SchedulerItemClickListener(SchedulerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        activity.dirty = true;

        Intent edit = new Intent(activity.context, SchedulerEditActivity.class);
        // getItemAtPosition returns the adapter's Scheduler object, so the task's own id is sent
        // rather than the row position or getItemId, which is 0.
        edit.putExtra("id", ((Scheduler) activity.listView.getItemAtPosition(pos)).getId());

        if (activity.getIntent().hasExtra("app.clean.master.cleaner.color")) {
            edit.putExtra("app.clean.master.cleaner.color", activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        }

        activity.startActivityForResult(edit, 0);
        ViewAnimations.fadeInOutVisible(activity.context, activity.findViewById(R.id.tvTitle), false);
    }
}

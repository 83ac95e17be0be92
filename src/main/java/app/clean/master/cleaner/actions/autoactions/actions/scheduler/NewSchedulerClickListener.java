/*
 * Opens SchedulerEditActivity with no "id" extra, unlike a row click, which passes the task id.
 * The pressed view is faded first, and the colour extra is passed on only when the manager
 * activity was itself started with it.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class NewSchedulerClickListener implements View.OnClickListener {

    final SchedulerManagerActivity activity;

    NewSchedulerClickListener(SchedulerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent edit = new Intent(activity.context, SchedulerEditActivity.class);

        ViewAnimations.fadeInOutVisible(activity.context, v, true);

        if (activity.getIntent().hasExtra("app.clean.master.cleaner.color")) {
            edit.putExtra("app.clean.master.cleaner.color", activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        }
        activity.startActivityForResult(edit, 0);
    }
}

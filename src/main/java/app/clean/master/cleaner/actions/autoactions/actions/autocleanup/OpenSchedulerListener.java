/*
 * Starts SchedulerManagerActivity from the menu screen, handing over the menu's color extra when
 * it has one.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.autoactions.actions.scheduler.SchedulerManagerActivity;

/**
 * Opens the SchedulerManagerActivity from the menu.
 */
class OpenSchedulerListener implements View.OnClickListener {
    final AutoCleanersActivity activity;

    OpenSchedulerListener(AutoCleanersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btnStartSchedulersActivity) {
        // Built from the menu activity's context field, which its onCreate sets before this
        // listener exists.
        Intent intent = new Intent(this.activity.context, SchedulerManagerActivity.class);
        // Copied only when present, so the default of 0 is never passed on and an absent extra
        // stays absent in the new intent.
        if (this.activity.getIntent().hasExtra("app.clean.master.cleaner.color")) {
            intent.putExtra("app.clean.master.cleaner.color",
                    this.activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        }
        this.activity.context.startActivity(intent);
    }
}

/*
 * Starts AutoCleanUpActivity from the menu screen, using the menu activity's stored context.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

/**
 * Opens the AutoCleanUpActivity from the menu.
 */
class OpenAutoCleanListener implements View.OnClickListener {
    final AutoCleanersActivity activity;

    OpenAutoCleanListener(AutoCleanersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btnStartAutoCleanUpActivity) {
        Intent intent = new Intent(this.activity.context, AutoCleanUpActivity.class);
        // The color extra is copied only when present, so the default of 0 never reaches the new
        // screen; without it the target gets no color extra.
        if (this.activity.getIntent().hasExtra("app.clean.master.cleaner.color")) {
            intent.putExtra("app.clean.master.cleaner.color",
                    this.activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        }
        this.activity.context.startActivity(intent);
    }
}

/*
 * OneClickPanel.bindButtons binds this to the auto-clean layout. Each click builds a fresh intent
 * and starts the activity from the context given at construction.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.autoactions.actions.autocleanup.AutoCleanersActivity;

/**
 * Opens the auto-actions menu, AutoCleanersActivity, with the current background colour so the
 * themes stay consistent.
 */
class AutoCleanClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    AutoCleanClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.context, AutoCleanersActivity.class);
        // getColor is read on every click, so a colour change after binding is still passed on,
        // under the same extra key the other panel launchers use.
        intent.putExtra("app.clean.master.cleaner.color", this.panel.background.getColor());
        this.context.startActivity(intent);
    }
}

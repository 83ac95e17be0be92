/*
 * Launches CleanUpActivity when the clean-up layout is clicked. Like the other launch listeners
 * bound in bindButtons, it passes the panel background colour, read at click time, under the
 * shared colour extra.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.CleanUpActivity;

class MemoryCleanClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    MemoryCleanClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.context, CleanUpActivity.class);
        intent.putExtra("app.clean.master.cleaner.color", this.panel.background.getColor());
        this.context.startActivity(intent);
    }
}

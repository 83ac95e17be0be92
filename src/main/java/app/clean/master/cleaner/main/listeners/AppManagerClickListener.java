/*
 * Opens AppManagerActivity when its view is clicked and passes the panel's current background
 * colour under the extra app.clean.master.cleaner.color.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;

class AppManagerClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    AppManagerClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.context, AppManagerActivity.class);
        // The colour is read at click time, so it reflects the latest memory update rather than
        // the colour when the listener was built.
        intent.putExtra("app.clean.master.cleaner.color", this.panel.background.getColor());
        this.context.startActivity(intent);
    }
}

/*
 * Opens the same AppManagerActivity as the app manager button, but adds the boolean extra
 * privacy=true alongside the panel colour, which is read at click time under the shared colour
 * extra.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;

class PrivacyClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    PrivacyClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, AppManagerActivity.class);
        intent.putExtra("app.clean.master.cleaner.color", this.panel.background.getColor());
        intent.putExtra("privacy", true);
        this.context.startActivity(intent);
    }
}

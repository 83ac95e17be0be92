/*
 * On click, has the adapter stop the selected apps, reloads the list and clears the check-all box.
 * If that box was checked, clearing it also runs CheckAllListener, which unchecks every item.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.view.View;

class StopSelectedClickListener implements View.OnClickListener {
    final AppManagerActivity activity;

    StopSelectedClickListener(AppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.stopSelectedApps();
        activity.refreshList();
        activity.checkAll.setChecked(false);
    }
}

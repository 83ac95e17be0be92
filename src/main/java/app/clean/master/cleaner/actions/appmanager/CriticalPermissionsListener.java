/*
 * Opens the critical-permissions dialog through AppInfoBinder.showInfoDialog with the entry's icon
 * and name; the text is fixed when the listener is built during binding.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.view.View;

class CriticalPermissionsListener implements View.OnClickListener {
    final Context context;
    final AppInfo appEntry;
    final String criticalText;

    CriticalPermissionsListener(Context context, AppInfo appEntry, String criticalText) {
        this.context = context;
        this.appEntry = appEntry;
        this.criticalText = criticalText;
    }

    @Override
    public void onClick(View v) {
        AppInfoBinder.showInfoDialog(context, appEntry.getIcon(), appEntry.getName(), criticalText);
    }
}

/*
 * Click handler for one app entry. It fades the clicked view and then passes the stored package
 * name to AppActions.launchApp.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import app.clean.master.cleaner.actions.appmanager.AppActions;
import app.clean.master.cleaner.utils.ViewAnimations;

class LaunchAppClickListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo appInfo;

    LaunchAppClickListener(Context context, ApplicationInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        // The package name comes from the ApplicationInfo captured at construction, so the
        // listener always launches the app it was built for.
        AppActions.launchApp(context, appInfo.packageName);
    }
}

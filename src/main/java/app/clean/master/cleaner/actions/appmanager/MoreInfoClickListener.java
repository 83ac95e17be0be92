/*
 * On click, fades the tapped view and passes the entry's package name to
 * AppActions.openAppSettings, using the context captured at bind time.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class MoreInfoClickListener implements View.OnClickListener {
    final Context context;
    final AppInfo appEntry;

    MoreInfoClickListener(Context context, AppInfo appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        AppActions.openAppSettings(context, appEntry.getPackageName());
    }
}

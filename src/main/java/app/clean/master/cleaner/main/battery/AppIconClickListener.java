/*
 * Handles a tap on one closed-app icon in the one-touch result. It pulses the icon, fills the
 * shared details panel with that app's data, and slides the panel in after a short delay. It also
 * arms the dimming overlay so that a tap outside the panel closes it again. The fields are
 * package-visible because ShowAppPanelTask and HideAppPanelListener read them back from this
 * listener.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

class AppIconClickListener implements View.OnClickListener {

    final Context context;
    final ImageView iconView;
    final RelativeLayout additionalAppInfo;
    final ApplicationInfo info;
    final ArrayList whitelist;
    final RelativeLayout layout;

    AppIconClickListener(final Context mContext, final ImageView mAppIcon, final RelativeLayout mAdditionalAppInfoLayout, final ApplicationInfo mAppInfo, final ArrayList mWhitelist, final RelativeLayout mResultScreenLayout) {
        context = mContext;
        iconView = mAppIcon;
        additionalAppInfo = mAdditionalAppInfoLayout;
        info = mAppInfo;
        whitelist = mWhitelist;
        layout = mResultScreenLayout;
    }

    @Override
    public void onClick(final View view) {
        ViewAnimations.fadeInOutOnce(context, iconView);
        // Mode 0 routes to the one-touch whitelist view, and the icon's current drawable is reused
        // instead of loading it from the package manager again.
        ResultViewBinder.bindAppInfo(context, additionalAppInfo, info, iconView.getDrawable(), 0, null, whitelist);
        // ShowAppPanelTask shows the panel 100 ms later, and it skips the slide if a fade-out is
        // still running at that moment.
        new Handler().postDelayed(new ShowAppPanelTask(this), 100L);
        // The overlay listener is replaced on each icon tap, and HideAppPanelListener clears it
        // again when it fires.
        layout.findViewById(R.id.vBlack).setOnClickListener(new HideAppPanelListener(this));
    }
}

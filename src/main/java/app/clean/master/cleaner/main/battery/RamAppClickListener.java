/*
 * Handles a tap on one app icon in the RAM result list. It holds every view and value the detail
 * sequence needs, fills the detail panel for that app and pulses the icon. Then it hands itself to
 * RamAnimationRunnable, which reads these same fields to animate the panel in.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

class RamAppClickListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout layout;
    final ApplicationInfo info;
    final Drawable drawable;
    final ImageView icon;
    final ArrayList whitelist;
    final RelativeLayout rootLayout;
    final LinearLayout stopAllLayout;

    RamAppClickListener(Context context, RelativeLayout layout, ApplicationInfo info, Drawable drawable, ImageView icon, ArrayList whitelist, RelativeLayout rootLayout, LinearLayout stopAllLayout) {
        this.context = context;
        this.layout = layout;
        this.info = info;
        this.drawable = drawable;
        this.icon = icon;
        this.whitelist = whitelist;
        this.rootLayout = rootLayout;
        this.stopAllLayout = stopAllLayout;
    }

    @Override
    public void onClick(View view) {
        ResultViewBinder.bindAppInfo(context, layout, info, drawable, 1, icon, whitelist);
        ViewAnimations.fadeInOutOnce(context, (View) icon);
        // The Handler is made on the thread running onClick, so the runnable runs there too, 300
        // ms after the icon's fade starts rather than at the same moment.
        new Handler().postDelayed(new RamAnimationRunnable(this), 300);
    }
}

/*
 * Closes the app details panel from the panel's own close button. While no fade-out is running, it
 * fades the tapped button, hides the dimming overlay, brings the main close button back and slides
 * the panel down. The steps match HideAppPanelListener, but this one is bound to the close button
 * rather than to the overlay.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class CloseInfoListener implements View.OnClickListener {

    final Context context;
    final RelativeLayout layout;
    final RelativeLayout additionalAppInfo;

    CloseInfoListener(final Context mContext, final RelativeLayout mResultScreenLayout, final RelativeLayout mAdditionalAppInfoLayout) {
        context = mContext;
        layout = mResultScreenLayout;
        additionalAppInfo = mAdditionalAppInfoLayout;
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive while a fade-out is running are ignored, so a second tap cannot restart
        // the closing animations midway.
        if (!ViewAnimations.fadeOutRunning) {
            ViewAnimations.fadeAlpha(context, view, true);
            ViewAnimations.fadeInOutVisible(context, layout.findViewById(R.id.vBlack), false);
            ViewAnimations.fadeInOutVisible(context, layout.findViewById(R.id.btnClose), true);
            ViewAnimations.slideDownFromBottom(context, additionalAppInfo);
        }
    }
}

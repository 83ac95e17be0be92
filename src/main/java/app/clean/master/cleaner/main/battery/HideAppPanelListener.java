/*
 * Closes the details panel when the dimming overlay behind it is tapped. It uses the views and
 * context held by the AppIconClickListener that opened the panel.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class HideAppPanelListener implements View.OnClickListener {

    final AppIconClickListener listener;

    HideAppPanelListener(final AppIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Both running flags are checked, so taps during a fade-out or a slide-down are dropped.
        if (!ViewAnimations.fadeOutRunning && !ViewAnimations.slideDownRunning) {
            // The listener detaches itself first, so repeated overlay taps do nothing until the
            // next icon tap installs a fresh listener.
            listener.layout.findViewById(R.id.vBlack).setOnClickListener(null);
            ViewAnimations.fadeInOutVisible(listener.context, listener.layout.findViewById(R.id.btnClose), true);
            ViewAnimations.fadeAlpha(listener.context, view, true);
            ViewAnimations.fadeInOutVisible(listener.context, listener.layout.findViewById(R.id.vBlack), false);
            ViewAnimations.slideDownFromBottom(listener.context, listener.additionalAppInfo);
        }
    }
}

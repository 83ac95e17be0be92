/*
 * Runs 100 ms after an icon tap to open the details panel. It fades in the dimming overlay, fades
 * out the main close button and slides the panel up from the bottom.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class ShowAppPanelTask implements Runnable {

    final AppIconClickListener listener;

    ShowAppPanelTask(final AppIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The whole step is skipped while a fade-out runs, but the overlay listener set by the tap
        // stays in place.
        if (!ViewAnimations.fadeOutRunning) {
            ViewAnimations.fadeInOutVisible(listener.context, listener.layout.findViewById(R.id.vBlack), true);
            ViewAnimations.fadeInOutVisible(listener.context, listener.layout.findViewById(R.id.btnClose), false);
            ViewAnimations.slideUpFromBottom(listener.context, listener.additionalAppInfo);
        }
    }
}

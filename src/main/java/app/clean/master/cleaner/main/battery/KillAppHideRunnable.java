/*
 * Panel-closing step that KillAppClickListener posts 500 ms after a confirmed kill. It fades out
 * the dark overlay next to the row, fades in the close button, and slides the row panel down.
 * These are the same moves RamCloseClickListener makes for a manual close.
 */
package app.clean.master.cleaner.main.battery;

import android.widget.RelativeLayout;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class KillAppHideRunnable implements Runnable {

    final KillAppClickListener killAppClickListener;

    KillAppHideRunnable(KillAppClickListener killAppClickListener) {
        this.killAppClickListener = killAppClickListener;

    }

    @Override
    public void run() {
        ViewAnimations.fadeInOutVisible(killAppClickListener.context, ((RelativeLayout) killAppClickListener.rowLayout.getParent()).findViewById(R.id.vBlackRam), false);
        // btnClose is found by walking three parents up from rowLayout. That ancestor must be a
        // RelativeLayout, or the cast throws.
        ViewAnimations.fadeInOutVisible(killAppClickListener.context, ((RelativeLayout) killAppClickListener.rowLayout.getParent().getParent().getParent()).findViewById(R.id.btnClose), true);
        ViewAnimations.slideDownFromBottom(killAppClickListener.context, killAppClickListener.rowLayout);
    }
}

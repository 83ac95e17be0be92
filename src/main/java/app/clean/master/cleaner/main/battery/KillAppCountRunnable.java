/*
 * Counter step that KillAppClickListener posts 200 ms after a confirmed kill. It writes the
 * precomputed count with an "x" suffix, for example 3 becomes "3x", and fades the counter text.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.utils.ViewAnimations;

class KillAppCountRunnable implements Runnable {

    final KillAppClickListener killAppClickListener;
    final int count;

    KillAppCountRunnable(KillAppClickListener killAppClickListener, int count) {
        this.killAppClickListener = killAppClickListener;
        this.count = count;
    }

    @Override
    public void run() {
        this.killAppClickListener.countText.setText(count + "x");
        ViewAnimations.fadeAlpha(this.killAppClickListener.context, this.killAppClickListener.countText, true);
    }
}

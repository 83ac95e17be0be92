package app.clean.master.cleaner.main.listeners;

import app.clean.master.cleaner.views.InfoView;

/**
 * Lays out the memory pie once the view has been measured, as layoutArcs needs its height.
 */
class ArcLayoutRunnable implements Runnable {

    /**
     * Posted to run after measuring, since layoutArcs before that would see no height.
     */
    final InfoView view;

    ArcLayoutRunnable(InfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.layoutArcs();
    }
}

/*
 * Calls OneClickPanel.startRefreshCycle again, which posts the next run only while its checks
 * pass.
 */
package app.clean.master.cleaner.main.listeners;

class RefreshRunnable implements Runnable {
    final OneClickPanel panel;

    RefreshRunnable(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.startRefreshCycle();
    }
}

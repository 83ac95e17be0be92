/*
 * Posted through the panel's handler to set up the three ring views from their measured heights,
 * then fill in memory and storage values. updateMemory posts it again while the ring still has
 * height 0.
 */
package app.clean.master.cleaner.main.listeners;

class InitAnimationRunnable implements Runnable {
    final OneClickPanel panel;

    InitAnimationRunnable(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.oneClickRing.configure(this.panel.oneClickRing.getHeight(), 121, 299, 2.3d);
        this.panel.spaceInfoView.configure(this.panel.spaceInfoView.getHeight(), 120, 170, 2.7d);
        this.panel.space1InfoView.configure(this.panel.space1InfoView.getHeight(), 260, 172, 2.7d);
        this.panel.updateMemory();
        this.panel.updateSdCard();
    }
}

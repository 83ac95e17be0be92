package app.clean.master.cleaner.main.listeners;

/**
 * Bridges the delayed post back into MemInfoCard.scheduleRefresh, which decides whether to refresh
 * and post again.
 */
class MemInfoRefresher implements Runnable {

    final MemInfoCard card;

    MemInfoRefresher(MemInfoCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.scheduleRefresh();
    }
}

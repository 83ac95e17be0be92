/*
 * Posted by BatteryCard.showLevelIfAtMost 600 ms after the real level appears. It fades in and
 * reveals the last-charged text, which bindViews filled and showBatteryLevel hid.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class ShowLastChargedRunnable implements Runnable {
    final BatteryCard card;

    ShowLastChargedRunnable(BatteryCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        ViewAnimations.fadeAlpha(card.context, card.lastChargedText, true);
        card.lastChargedText.setVisibility(View.VISIBLE);
    }
}

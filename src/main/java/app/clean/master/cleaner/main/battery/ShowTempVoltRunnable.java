/*
 * Posted by BatteryCard.showLevelIfAtMost 300 ms after the real level appears. It fades in and
 * makes visible the temperature and voltage texts, which bindViews already filled and
 * showBatteryLevel hid at the start.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class ShowTempVoltRunnable implements Runnable {

    final BatteryCard card;

    ShowTempVoltRunnable(BatteryCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        ViewAnimations.fadeAlpha(card.context, card.temperatureText, true);
        card.temperatureText.setVisibility(View.VISIBLE);
        ViewAnimations.fadeAlpha(card.context, card.voltageText, true);
        card.voltageText.setVisibility(View.VISIBLE);
    }
}

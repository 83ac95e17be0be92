/*
 * Last animation step, posted by BatteryCard at 1000 ms when the level is above 80. It shows the
 * sixth icon and reveals the real level. The threshold of 110 covers every level up to 110.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.R;

class BatteryLevel80Runnable implements Runnable {

    final int percentage;
    final int status;
    final BatteryCard card;

    BatteryLevel80Runnable(BatteryCard card, int percentage, int status) {
        this.card = card;
        this.percentage = percentage;
        this.status = status;
    }

    @Override
    public void run() {
        card.batteryIcon.setImageDrawable(card.context.getResources().getDrawable(R.drawable.ic_battery_5));
        boolean shown;
        // 110 sits above the 100 maximum that BatteryCard's scaling gives for a normal reading, so
        // the real value is printed here.
        shown = this.card.showLevelIfAtMost(this.percentage, this.status, 110);
        if (!shown)
            card.stateText.setText("80%");
    }
}

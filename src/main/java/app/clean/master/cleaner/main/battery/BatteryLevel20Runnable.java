/*
 * Animation step posted by BatteryCard at 700 ms when the level is above 20. It shows the third
 * icon, reveals the real level if it is at most 50, and otherwise leaves "20%" as the placeholder.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.R;

class BatteryLevel20Runnable implements Runnable {

    final int percentage;
    final int status;
    final BatteryCard card;

    BatteryLevel20Runnable(BatteryCard card, int percentage, int status) {
        this.card = card;
        this.percentage = percentage;
        this.status = status;
    }

    @Override
    public void run() {
        card.batteryIcon.setImageDrawable(card.context.getResources().getDrawable(R.drawable.ic_battery_2));
        boolean shown;
        // Threshold 50 matches the next step's start condition (level above 50), so a level of
        // exactly 50 is revealed here and not later.
        shown = this.card.showLevelIfAtMost(this.percentage, this.status, 50);
        if (!shown)
            card.stateText.setText("20%");
    }
}

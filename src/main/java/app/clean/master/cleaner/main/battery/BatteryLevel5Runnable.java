/*
 * First delayed animation step, posted by BatteryCard at 600 ms when the level is above 5. It
 * shows the second icon, reveals the real level if it is at most 20, and otherwise leaves "5%" as
 * the placeholder.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.R;

class BatteryLevel5Runnable implements Runnable {

    final int percentage;
    final int status;
    final BatteryCard card;

    BatteryLevel5Runnable(BatteryCard card, int percentage, int status) {
        this.card = card;
        this.percentage = percentage;
        this.status = status;
    }

    @Override
    public void run() {
        card.batteryIcon.setImageDrawable(card.context.getResources().getDrawable(R.drawable.ic_battery_1));
        boolean shown;
        // Threshold 20 equals the next step's start value, so a level of exactly 20 is printed
        // here and the 20 step is never posted.
        shown = this.card.showLevelIfAtMost(this.percentage, this.status, 20);
        if (!shown)
            card.stateText.setText("5%");
    }
}

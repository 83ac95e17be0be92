/*
 * Animation step posted by BatteryCard at 850 ms when the level is above 60. It shows the fifth
 * icon, reveals the real level if it is at most 80, and otherwise leaves "60%" as the placeholder.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.R;

class BatteryLevel60Runnable implements Runnable {

    final int percentage;
    final int status;
    final BatteryCard card;

    BatteryLevel60Runnable(BatteryCard card, int percentage, int status) {
        this.card = card;
        this.percentage = percentage;
        this.status = status;
    }

    @Override
    public void run() {
        card.batteryIcon.setImageDrawable(card.context.getResources().getDrawable(R.drawable.ic_battery_4));
        boolean shown;
        // Threshold 80 meets the last step's start condition (level above 80), so levels 61 to 80
        // stop the animation at this step.
        shown = this.card.showLevelIfAtMost(this.percentage, this.status, 80);
        if (!shown)
            card.stateText.setText("60%");
    }
}

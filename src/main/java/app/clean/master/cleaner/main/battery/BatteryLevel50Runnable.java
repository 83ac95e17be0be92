/*
 * Animation step posted by BatteryCard at 750 ms when the level is above 50. It shows the fourth
 * icon, reveals the real level if it is at most 60, and otherwise leaves "50%" as the placeholder.
 */
package app.clean.master.cleaner.main.battery;

import app.clean.master.cleaner.R;

class BatteryLevel50Runnable implements Runnable {

    final int percentage;
    final int status;
    final BatteryCard card;

    BatteryLevel50Runnable(BatteryCard card, int percentage, int status) {
        this.card = card;
        this.percentage = percentage;
        this.status = status;
    }

    @Override
    public void run() {
        card.batteryIcon.setImageDrawable(card.context.getResources().getDrawable(R.drawable.ic_battery_3));
        boolean shown;
        // Threshold 60 lines up with the 60 ms step's start condition (level above 60), so each
        // level from 51 to 60 is shown by this step.
        shown = this.card.showLevelIfAtMost(this.percentage, this.status, 60);
        if (!shown)
            card.stateText.setText("50%");
    }
}

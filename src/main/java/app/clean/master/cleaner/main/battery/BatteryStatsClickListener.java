/*
 * Button handler on the battery card that opens the system power usage summary screen. It first
 * checks that some activity can handle the intent.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class BatteryStatsClickListener implements View.OnClickListener {

    final BatteryCard card;
    final Context context;

    BatteryStatsClickListener(BatteryCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);

        // Without an activity to resolve, startActivity would throw ActivityNotFoundException;
        // here the click simply does nothing.
        if (context.getPackageManager().resolveActivity(intent, 0) != null)
            context.startActivity(intent);
    }
}

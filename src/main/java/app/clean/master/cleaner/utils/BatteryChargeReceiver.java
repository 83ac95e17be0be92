/*
 * Handles any broadcast delivered to it by storing the current time as the last-charged time in
 * UsageStats and saving it at once.
 */
package app.clean.master.cleaner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.clean.master.cleaner.settings.UsageStats;

public class BatteryChargeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getIntExtra("status", -1);
		UsageStats usageStats = new UsageStats(context);
		usageStats.setLastChargedTime(System.currentTimeMillis());
		usageStats.save(true);
	}
}

/*
 * Runnable that calls the receiver's cleanup a second time, with the same settings, context and
 * package list captured at boot. AutoStartReceiver posts it with a delay. The raw ArrayList goes
 * into the method's ArrayList<String> parameter unchecked.
 */
package app.clean.master.cleaner.actions.autostartmanager;

import android.content.Context;

import app.clean.master.cleaner.settings.SettingsStore;

import java.util.ArrayList;

/**
 * Task that ends the selected apps once more after boot.
 * 
 * 
 */
class RepeatCleanTask implements Runnable {
	final AutoStartReceiver receiver;
	final SettingsStore settings;
	final ArrayList packageNames;
	final Context context;

	RepeatCleanTask(AutoStartReceiver receiver, SettingsStore settings, Context context, ArrayList packageNames) {
		this.receiver = receiver;
		this.settings = settings;
		this.context = context;
		this.packageNames = packageNames;
	}

	@Override
	public void run() {
		this.receiver.cleanAutoStartApps(this.settings, this.context, this.packageNames);
	}
}

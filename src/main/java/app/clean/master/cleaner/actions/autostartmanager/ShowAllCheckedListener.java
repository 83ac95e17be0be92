package app.clean.master.cleaner.actions.autostartmanager;

import android.widget.CompoundButton;

/**
 * Listener that tells activity that "Show system apps" -box was clicked.
 *
 */
class ShowAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AutoStartManagerActivity activity;
	
	 ShowAllCheckedListener(AutoStartManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The adapter's shown list changes first, then it is set again so the ListView reloads its
		// rows.
		activity.adapter.setShowAll(isChecked);
		activity.listView.setAdapter(activity.adapter);
	}
}

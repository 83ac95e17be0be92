/*
 * Handles a tap on a row's disable action by passing the activity, the AppInfo and the action's
 * TextView to ProcessCleaner.updateDisableButton. The adapter is held only to reach its activity.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.utils.ProcessCleaner;

/**
 * Listener for clicks on disable app action.
 */
class DisableAppClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final AppInfo info;
	final TextView textView;
	
	DisableAppClickListener(AppListAdapter adapter, AppInfo info, TextView textView) {
		this.adapter = adapter;
		this.info = info;
		this.textView = textView;
	}
	
	@Override
	public void onClick(View v) {
		ProcessCleaner.updateDisableButton(adapter.activity, info, textView);
	}
}

/*
 * Lets the user pick which apps are ended after the device boots, and whether all background apps
 * are ended instead. Each onResume reloads the settings and saved list and builds a new adapter.
 * Each onPause writes the adapter's enabled list back, and saves the end-everything flag only when
 * the checkbox differs from the stored value.
 */
package app.clean.master.cleaner.actions.autostartmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

/**
 * Activity to set up which apps are ended on reboot.
 *
 */
public class AutoStartManagerActivity extends Activity {
	private Context context;
	AutoStartAdapter adapter;
	ListView listView;
	private CheckBox showAllAppsBox;
	private CheckBox endEverythingBox;
	private ArrayList<String> packageNames;
	private SettingsStore settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.autostart_manager);
		context = this;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		settings = new SettingsStore();
		settings.loadSettings(context);
		// Reloaded on every resume, so the new adapter starts from the stored list rather than
		// from edits that were never saved.
		packageNames = SettingsStore.loadAutoStartList(this);
		initViews();
		ViewAnimations.setupClickAnimation(this, findViewById(R.id.reLaTitle), this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Relies on onResume having already built the adapter, so it cannot run before the first
		// resume.
		saveAutoStartPackages();
		// Settings are written only when the checkbox value changed, which skips a save on every
		// pause.
		if(settings.isEndEverythingOnAutoStart() != endEverythingBox.isChecked()) {
			settings.setEndEverythingOnAutoStart(endEverythingBox.isChecked());
			settings.saveSettings(context);
		}
	}
	
	private void saveAutoStartPackages() {
		packageNames = adapter.getEnabledPackages();
		SettingsStore.saveAutoStartList(packageNames, this);
	}
	
	private void initViews() {
		listView = (ListView) this.findViewById(R.id.lvAutoStart);
		showAllAppsBox = (CheckBox) this.findViewById(R.id.cbShowAllApps);
		endEverythingBox = (CheckBox) this.findViewById(R.id.cbEndEverything);
		adapter = new AutoStartAdapter(this, packageNames);
		// The filter is applied before the show-all listener is attached, so this first call comes
		// only from here.
		adapter.setShowAll(showAllAppsBox.isChecked());
		listView.setAdapter(adapter);
		showAllAppsBox.setOnCheckedChangeListener(new ShowAllCheckedListener(this));
		endEverythingBox.setChecked(settings.isEndEverythingOnAutoStart());
	}
}

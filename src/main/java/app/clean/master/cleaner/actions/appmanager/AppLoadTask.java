/*
 * Loads every installed package off the UI thread. It resets the activity's appItems and
 * appsByPackage and builds an item for each package through createAppItem, publishing a progress
 * item for each one that updates the loading icons and counter label. The whitelist and, in
 * privacy mode, the not-suspicious list are loaded before any item is built. When loading ends,
 * onPostExecute builds the AppListAdapter, hides the progress views, and shows either the spinners
 * or the privacy advisor. In whitelist mode it also turns the delete-all button into an
 * add-to-whitelist button.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AppLoadTask extends
		AsyncTask<Void, AppItem, Void> {

	final AppManagerActivity activity;
	
	
	AppLoadTask(AppManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Void... params) {
		loadApps();
		return null;
	}

	@Override
	protected void onProgressUpdate(AppItem... values) {
		super.onProgressUpdate(values);
		activity.loadedAppsIcon.setImageDrawable(values[0].getIcon());
		activity.loadedAppsIconBig.setImageDrawable(values[0].getIcon());
		activity.loadedAppsText.setText(values[0].getLabel());
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground returns, so the activity fields that loadApps
		// set are all in place by now.
		activity.adapter = new AppListAdapter(activity.getActivity(), activity.appItems,
				activity.sortMode, activity.filterMode, activity.ignoredPackages,
				activity.selectedAppsButtons);
		activity.appList.setAdapter(activity.adapter);
		activity.loadedAppsIcon.setVisibility(View.GONE);
		activity.loadedAppsText.setVisibility(View.GONE);
		activity.loadedAppsIconBig.setVisibility(View.GONE);
		if (!activity.privacyMode) {
			activity.filterSpinner.setVisibility(View.VISIBLE);
			activity.sorterSpinner.setVisibility(View.VISIBLE);
			activity.setupSpinners(activity.appItems);
		} else {
			activity.setupPrivacyAdvisor();
		}
		activity.appList.setVisibility(View.VISIBLE);
		activity.selectedAppsButtons.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.reLaTitle).setVisibility(View.VISIBLE);
		ViewAnimations.setupClickAnimation(activity.getActivity(), activity.findViewById(R.id.reLaTitle),
				activity.getActivity());
		// The activity's stopAllButton is pointed at the delete-all button, not the stop button,
		// so whitelist mode can repurpose it below.
		activity.stopAllButton = (ImageButton) activity.selectedAppsButtons
				.findViewById(R.id.btnDeleteAll);

		if (AppManagerActivity.whitelistMode) {
			activity.stopAllButton.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.ic_whitelist_add));
			activity.stopAllButton.setOnClickListener(new WhitelistAddClickListener(this));

			activity.sorterSpinner.setVisibility(View.INVISIBLE);
			activity.filterSpinner.setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.tvWhiteListExplanation).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.tvTitle)).setText(activity.context
					.getString(R.string.whitelist));
		}
	}

	/**
	 * Loads all installed packages in background.
	 */
	private void loadApps() {

		// New containers on every run, so a reload keeps no entries from before.
		activity.appItems = new ArrayList<AppInfo>();
		activity.appsByPackage = new HashMap<String, AppInfo>();

		PackageManager pm = activity.getPackageManager();

		List<PackageInfo> packages = ProcessCleaner.getInstalledPackages(activity.getActivity());

		activity.ignoredPackages = SettingsStore.loadWhitelist(activity.getActivity());
		// A null result is replaced with an empty list, so later code can use it without null
		// checks.
		if (activity.ignoredPackages == null) {
			activity.ignoredPackages = new ArrayList<String>();
		}

		if (activity.privacyMode) {
			activity.notSuspiciousPackages = SettingsStore.loadNotSuspiciousList(activity.context);

			if (activity.notSuspiciousPackages == null) {
				activity.notSuspiciousPackages = new ArrayList<String>();
			}
		}

		// count starts at 1, so the first label reads 1 / N; with 120 packages the last label
		// reads 120 / 120.
		int count = 1;
		int maxCount = packages.size();
		// Reset before the loop, so a reload counts from zero.
		activity.privacyCount = 0;

		for (PackageInfo packageInfo : packages) {
			AppItem appItem = new AppItem(activity.createAppItem(packageInfo, pm, 0L),
					String.valueOf(count++) + " / " + String.valueOf(maxCount));
			publishProgress(appItem);
		}
		
		// Outside privacy mode, the stored session counter is set to 0 and saved after loading.
		if(!activity.privacyMode){
			UsageStats usageStats = new UsageStats(activity.getActivity());
			usageStats.setSessionCounter(0L);
			usageStats.save(false);
		}
	}
}

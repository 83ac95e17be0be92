/*
 * Runs the app manager screen, which lists installed packages in an expandable list. Depending on
 * the starting intent's extras, the screen can instead act as a privacy view or a whitelist view.
 * onCreate binds the views and starts AppLoadTask; refreshList later rebuilds the list through
 * loadApps, which reuses cached items for packages that are still installed. The adapter,
 * appItems, the ignore list and the mode fields are shared with the listener classes in this
 * package, which rebuild the adapter or call refreshList after acting.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.AppInfoUtils;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManagerActivity extends Activity {
	
	/**
	 * Static, so it is shared across every instance. onCreate resets it to false and sets it only
	 * when the intent has a whitelist extra.
	 */
	public static boolean whitelistMode = false;
	/**
	 * Usage statistics store. The first full load outside privacy mode resets its session counter
	 * to 0.
	 */
	private UsageStats prefs;

	protected AppListAdapter adapter;
	protected ExpandableListView appList;
	Context context;
	CheckBox checkAll;
	Spinner sorterSpinner, filterSpinner;
	ImageButton stopAllButton;
	ImageView loadedAppsIcon, loadedAppsIconBig;
	TextView loadedAppsText;
	ArrayList<String> notSuspiciousPackages;
	/**
	 * Whitelisted package names, loaded from SettingsStore on the first load. It is never null
	 * after that point and is passed to every adapter.
	 */
	ArrayList<String> ignoredPackages;
	/**
	 * Maps each package name to its AppInfo. Each reload replaces the map with one holding only
	 * packages that are still installed.
	 */
	HashMap<String, AppInfo> appsByPackage;
	List<AppInfo> appItems;
	LinearLayout selectedAppsButtons;
	/**
	 * The expanded group and its top offset. Both are saved in onPause and used by refreshList to
	 * restore the list position.
	 */
	public int scrollPosition = 0;
	public int scrollOffset = 0;
	int defaultSortPosition = 0;
	/**
	 * Passed to AppListAdapter on a normal refresh; in privacy mode refreshList uses sort 4 and
	 * filter 1 instead.
	 */
	int sortMode = 0;
	int filterMode = 0;
	/**
	 * onResume refreshes the list only after at least one onPause and once AppLoadTask has built
	 * the adapter; the first load comes from AppLoadTask.
	 */
	private boolean firstResume = true;

	public int groupCount = 0;
	private int pendingCount = 0;
	/**
	 * Number of apps that have critical permissions and are not marked safe or not suspicious. It
	 * is recounted on each load in privacy mode and shown by updatePermissionCount.
	 */
	int privacyCount = 0;
	boolean privacyMode = false;
	/**
	 * Read from DisplayUtils.isRootedSaved in onCreate. It gates the disable-all control and the
	 * disabled-state lookup in createAppItem.
	 */
	boolean hasFullAccess = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Must come before setContentView, because window features cannot be requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);

		setContentView(R.layout.app_manager);
		context = this;
		prefs = new UsageStats(this);

		hasFullAccess = DisplayUtils.isRootedSaved(context);
		selectedAppsButtons = (LinearLayout)  findViewById(R.id.liLaButtonsForSelectedApps);
		loadedAppsIcon = (ImageView) findViewById(R.id.ivLoadedApps);
		loadedAppsIconBig = (ImageView) findViewById(R.id.ivLoadedAppsBig);
		loadedAppsText = (TextView) findViewById(R.id.tvLoadedApps);
		sorterSpinner = (Spinner) findViewById(R.id.spinnerSorter);
		filterSpinner = (Spinner) findViewById(R.id.spinnerFilter);
		// disableAllText is only bound when full access is available, and its listener below is
		// attached under the same condition; otherwise the field stays null.
		if (hasFullAccess) {
			disableAllText = (TextView) findViewById(R.id.tvDisableAll);
			disableAllText.setVisibility(View.VISIBLE);
		}		

		stopAllButton = (ImageButton) selectedAppsButtons.findViewById(R.id.btnStopAll);
		stopAllButton.setEnabled(true);

		stopAllButton.setOnClickListener(new StopSelectedClickListener(this));

		if (hasFullAccess) {
			disableAllText.setOnClickListener(new DisableAllListener(this));
		}

		checkAll = (CheckBox) findViewById(R.id.chkboxCheckAll);
		checkAll.setOnCheckedChangeListener(new CheckAllListener(this));

		appList = (ExpandableListView) findViewById(R.id.listInstalledApps);

		// Reset first because the static flag may still hold a value from an earlier instance.
		// When both extras are present, privacy mode takes precedence.
		whitelistMode = false;
		if (getIntent().hasExtra("privacy")) {
			privacyMode = true;
		} else if (getIntent().hasExtra("whitelist")) {
			whitelistMode = true;
		}

		// Loading runs asynchronously. The adapter stays null until the task builds it, which is
		// why onResume and onPause check for null.
		new AppLoadTask(this).execute();
	}

	private TextView disableAllText;

	@Override
	protected void onResume() {
		super.onResume();
		ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.light_blue_dark));
        // Refreshing on resume picks up apps that were installed or removed while this screen was
        // away. While AppLoadTask is still loading there is no adapter yet, and the lists are left
        // to the task.
        if (!firstResume && adapter != null) {
            refreshList();
        }
    }

	@Override
	protected void onPause() {
		// The adapter may still be null if AppLoadTask has not finished.
		if (adapter != null) {
			scrollPosition = adapter.getExpandedGroup();
			scrollOffset = adapter.getExpandedTop();
			groupCount = adapter.getGroupCount();
		}
		super.onPause();
        firstResume = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Reloads appItems, builds a new adapter and restores the position saved in onPause. Privacy
	 * mode forces sort 4 and filter 1.
	 */
	public void refreshList() {

	    loadApps();

		if (privacyMode) {
			adapter = new AppListAdapter(this, appItems, 4, 1, ignoredPackages, selectedAppsButtons);
		} else {
			adapter = new AppListAdapter(this, appItems, sortMode, filterMode, ignoredPackages, selectedAppsButtons);
		}

		appList.setAdapter(adapter);
		appList.scrollTo(0, scrollPosition);
		// Places the item at the saved position scrollOffset pixels from the top of the list.
		appList.setSelectionFromTop(scrollPosition, scrollOffset);

	}

	/**
	 * Sets up both spinners. The sorter gets SortFilterListener and the filter gets
	 * FilterSelectionListener.
	 */
	final void setupSpinners(final List<AppInfo> appItems) {
		// Sort labels come from the spinner_sort_by array. Position 4, selected below in privacy
		// mode, matches the sort that refreshList uses in that mode.
		final ArrayAdapter<CharSequence> sorterAdapter = ArrayAdapter.createFromResource(this, 
				R.array.spinner_sort_by,
				android.R.layout.simple_spinner_dropdown_item);
		sorterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		sorterSpinner.setAdapter(sorterAdapter);

		final ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this, 
				R.array.spinner_show, 
				android.R.layout.simple_spinner_dropdown_item);
		filterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		filterSpinner.setAdapter(filterAdapter);

		sorterSpinner.setOnItemSelectedListener(new SortFilterListener(this, appItems));
		filterSpinner.setOnItemSelectedListener(new FilterSelectionListener(this, appItems));

		if (privacyMode) {
			sorterSpinner.setSelection(4);
		} 
		// Filter position 1 is selected in every mode, and the change is delivered to
		// FilterSelectionListener.
		filterSpinner.setSelection(1);
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * The first call builds one item per installed package. Later calls keep the existing AppInfo
	 * objects, with whatever state they hold, for packages still installed, and drop the rest.
	 */
	private List<AppInfo> loadApps() {

		// Total size of the installed packages' APK files. It is summed only on reloads and stored
		// as the session counter.
		long size = 0;
		System.currentTimeMillis();

		if (appItems == null) {
			appItems = new ArrayList<>();
			appsByPackage = new HashMap<>();

			final PackageManager manager = getPackageManager();
			List<PackageInfo> packages = ProcessCleaner.getInstalledPackages(this);
			// A null whitelist from storage becomes an empty list, so the contains checks in
			// createAppItem work.
			ignoredPackages = SettingsStore.loadWhitelist(this);
			if (ignoredPackages == null) {
				ignoredPackages = new ArrayList<>();
			}
			privacyCount = 0;

			for (PackageInfo pi : packages) {
				// The size argument is 0 here; createAppItem measures the APK itself.
				createAppItem(pi, manager, 0);
			}

			if (!privacyMode) {
				prefs.setSessionCounter(0);
				prefs.save(false);
			}

		} else {
			List<PackageInfo> packages = ProcessCleaner.getInstalledPackages(this);
			List<AppInfo> retList = new ArrayList<>();
			HashMap<String,AppInfo> newMap = new HashMap<>();

			for (int i = 0; i < packages.size(); i++) {
				PackageInfo pi = packages.get(i);

				if(appsByPackage.containsKey(pi.packageName)) {

					retList.add(appsByPackage.get(pi.packageName));
					newMap.put(pi.packageName, appsByPackage.get(pi.packageName));

				}
				// Summed for every installed package, including packages that are not in the map.
				// For example, three APKs of 10, 20 and 5 MB store 35 MB.
				size += new File(pi.applicationInfo.publicSourceDir).length();
			}

			if (privacyMode) {
				privacyCount = 0;
				for (AppInfo info: retList) {
					// Privacy mode only; notSuspiciousPackages is never null in this path.
					if (this.notSuspiciousPackages.contains(info.getPackageName())) {
					    info.setNotSuspicious(true);
                    }
					// Recounted over the kept items. An app counts when it has at least one
					// critical permission and isSafe is false.
					if (info.getCriticalPermissions() != null && info.getCriticalPermissions().size() > 0 && !info.isSafe()) {
						privacyCount ++;
					}
				}
				updatePermissionCount();
			}

			// Replacing the map and refilling the list drop entries for uninstalled packages. The
			// list is refilled in place because the spinner listeners sort and filter it.
			appsByPackage = newMap;
			appItems.clear();
			appItems.addAll(retList);

			UsageStats newStats = new UsageStats(this);
			newStats.setSessionCounter(size);
			newStats.save(false);
		}

		return appItems;
	}

	/**
	 * Builds one AppInfo from a package and registers it in both appItems and appsByPackage. In
	 * privacy mode, system and updated-system apps are skipped. The icon is returned whether or
	 * not an item was added.
	 */
	final Drawable createAppItem(final PackageInfo pi, final PackageManager manager, final long size) {
		final Drawable icon = AppInfoUtils.loadScaledIcon(pi, getBaseContext(), getPackageManager());
		final String name = manager.getApplicationLabel(pi.applicationInfo).toString();
		final String packageName = pi.applicationInfo.packageName;
		final long lastUpdateTime = pi.lastUpdateTime;
		final long firstInstallTime = pi.firstInstallTime;
		final String version = pi.versionName;
		boolean privacyUnsuspicious = false;

		// When the not-suspicious list is null, no app starts out marked as not suspicious.
		if (this.notSuspiciousPackages != null) {
			privacyUnsuspicious = this.notSuspiciousPackages.contains(packageName);
		}

		boolean ignored = this.ignoredPackages.contains(packageName);
		final boolean systemApp = ProcessCleaner.isSystemApp(pi.applicationInfo);
		boolean disabled = false;
		// The disabled state is only looked up with full access; otherwise it stays false.
		if (hasFullAccess) {
			disabled = ProcessCleaner.isPackageDisabled(context, packageName);
		}

		final long installationSize = new File(pi.applicationInfo.publicSourceDir).length();
		// Both preinstalled system apps and updated system apps count as system for the privacy
		// filter below.
		final boolean system = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

		if (!this.privacyMode || !system) {
			final AppInfo item = new AppInfo(context, adapter, appItems.size() - 1, icon, name, packageName, lastUpdateTime, firstInstallTime, version, null, null, installationSize, 0L, ignored, systemApp, system, privacyUnsuspicious, disabled);
			this.appItems.add(item);

			// In privacy mode, permissions are worked out as each item is built, so the count is
			// ready before any row is drawn.
			if (this.privacyMode) {
				if (pi != null) {
					item.highlightPermissions(null, this.getActivity());
				}
				// Counted only when at least one critical permission exists and the package is not
				// on the not-suspicious list.
				if (item.getCriticalPermissions() != null && item.getCriticalPermissions().size() > 0 && !privacyUnsuspicious) {
					privacyCount ++;
				}
			}

			appsByPackage.put(packageName, item);
		}

		return icon;
	}

	/**
	 * Switches the screen into privacy-advisor form. It retitles the screen, shows the
	 * not-suspicious button and the count badge, then reloads the list.
	 */
	final void setupPrivacyAdvisor() {
        final TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText(getString(R.string.privacy_advisor));

		final ImageView notSuspiciousButton = (ImageView) findViewById(R.id.btnNotSuspiciousApp);
		notSuspiciousButton.setVisibility(View.VISIBLE);
		this.updatePermissionCount();

		notSuspiciousButton.setOnClickListener(new NotSuspiciousClickListener(this));
		this.refreshList();
	}

	private void updatePermissionCount() {
        final TextView label = (TextView) findViewById(R.id.tvPermissionCount);
        final TextView countBadge = (TextView) findViewById(R.id.tvPermissionCountValue);

		// The badge uses style_circle when the count is above zero and style_circle_green at zero.
		// The label uses the singular form only when the count is exactly one.
		countBadge.setText(Integer.toString(privacyCount));
		if (privacyCount > 0) {
			countBadge.setBackgroundResource(R.drawable.style_circle);
		} else {
			countBadge.setBackgroundResource(R.drawable.style_circle_green);
		}
		if (privacyCount == 1) {
			label.setText(R.string.permission_count_singular);
		} else {
			label.setText(R.string.permission_count);
		}
		label.setVisibility(View.VISIBLE);
        countBadge.setVisibility(View.VISIBLE);
	}

	final AppManagerActivity getActivity() {
	    return this;
    }
}

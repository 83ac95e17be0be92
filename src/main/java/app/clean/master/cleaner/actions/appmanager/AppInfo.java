/*
 * Holds one installed app's details for the app manager list: name, icon, package, install and
 * update times, version, byte sizes with preformatted text, permissions, services, and flags for
 * whitelist, system, safe, disabled and skip-check. The constructor formats the size text once,
 * from the byte counts it is given. highlightPermissions re-reads the requested permissions from
 * the package manager, records which entries of a fixed critical list they match, and tints the
 * given row green or red. AppListAdapter calls it while drawing a row.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.SizeFormatter;

import java.util.ArrayList;

public class AppInfo {
	private Drawable icon;
	private String appName;
	private String packageName;
	private long cacheSize;
	private long usedSpace;
	private long lastUpdateTime;
	private long firstInstallTime;
	private long totalSize;
	private String version;
	private String installer;
	private String totalSizeText;
	private String cacheSizeText;
	private String usedSpaceText;
	private boolean whitelisted;
	private boolean systemApp;
	private boolean safe;
	private boolean disabled;
	private boolean skipCheck = false;
	private int listIndex = 0;

	// permissions treated as critical
	private static final String[] CRITICAL_PERMISSIONS = { "MANAGE_ACCOUNTS",
		"ACCESS_FINE_LOCATION", "READ_CONTACTS", "WRITE_CONTACTS", "CALL_PHONE",
		"WRITE_SECURE_SETTINGS", "WRITE_HISTORY_BOOKMARKS", "READ_LOGS", "SEND_SMS",
		"PROCESS_OUTGOING_CALLS", "launcher.permission.INSTALL_SHORTCUT",
		"READ_SOCIAL_STREAM" };
	private String[] permissions;
	/**
	 * Holds positions in CRITICAL_PERMISSIONS, not in permissions. highlightPermissions fills it,
	 * and it stays empty until that method runs and finds a match.
	 */
	private ArrayList<Integer> criticalIndices = new ArrayList<Integer>();
	private ServiceInfo[] services;
	
	// set when the checkbox is clicked
	private boolean checked = false;
	private AppListAdapter adapter;
	
	/**
	 * Asks the PackageManager for the installer package, so construction needs a valid Context and
	 * costs one package manager call per app.
	 */
	public AppInfo(Context ctx, AppListAdapter adapter, int listIndex, Drawable icon, String appName,
			String packageName, long lastUpdateTime, long firstInstallTime, String version,
			String[] permissions, ServiceInfo[] services, long totalSize, 
			long usedSpace, boolean whitelisted, boolean systemApp, boolean skipCheck, 
			boolean safe, boolean disabled){
		super();
		this.packageName = packageName;
		this.version = "1.0";
		this.safe = false;
		this.disabled = false;

		this.adapter = adapter;
		this.appName = appName;
		this.packageName = packageName;
		this.lastUpdateTime = lastUpdateTime;
		this.firstInstallTime = firstInstallTime;
		this.version = version;
		this.installer = ctx.getPackageManager().getInstallerPackageName(packageName);
		this.permissions = permissions;
		this.services = services;
		this.whitelisted = whitelisted;
		this.totalSizeText = SizeFormatter.formatBytes(totalSize);
		this.totalSize = totalSize;
		this.listIndex = listIndex;
		this.icon = icon;
		this.usedSpace = usedSpace;
		
		// Formatted from the cacheSize field, which is never assigned, so it is always 0.
		this.cacheSizeText = SizeFormatter.formatBytes(this.cacheSize);
		// usedSpace is passed through the size formatter.
		this.usedSpaceText = SizeFormatter.formatBytes(usedSpace);
		this.systemApp = systemApp;
		this.skipCheck = skipCheck;
		this.safe = safe;
		this.disabled = disabled;
	}
	/**
	 * Replaces permissions with the installed package's requested permissions. Unless skipCheck is
	 * set or the package name contains this app's own package, it then collects critical matches
	 * and colors rowLayout: light green when the app is marked safe, critical red otherwise. A row
	 * with no matches is not colored. rowLayout may be null, and then only criticalIndices is
	 * updated.
	 */
	@SuppressLint("NewApi") public void highlightPermissions(RelativeLayout rowLayout, Context ctx){
		PackageInfo packageInfo;
		try {
			packageInfo = ctx.getPackageManager()
					.getPackageInfo(packageName,
							PackageManager.GET_PERMISSIONS);
			// requestedPermissions can be null for a package that requests none; the null check
			// below then skips matching.
			setPermissions(packageInfo.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		isSkipCheck();

		if (!isSkipCheck() && !packageName.contains("app.clean.master.cleaner")) {
			if (getPermissions() != null) {
				// A fresh list on each call, so repeated calls from row redraws don't pile up
				// indices.
				criticalIndices = new ArrayList<Integer>();
				for (int index = 0; index < getPermissions().length; ++index) {
					String permission = getPermissions()[index];
					for (int i = 0; i < CRITICAL_PERMISSIONS.length; ++i) {
						// Example: android.permission.READ_CONTACTS contains entry 2, so 2 is
						// added.
						if (permission.contains(CRITICAL_PERMISSIONS[i])) {
							criticalIndices.add(i);
							// Overwriting the local string after a match stops later entries from
							// matching it, so each requested permission adds at most one index,
							// the first in list order. Two permissions that hit the same entry
							// still add that index twice.
							permission = "1.0";
						}
					}
				}

				if (criticalIndices.size() > 0) {
					if(isSafe()){
						if (rowLayout != null) {
							rowLayout.setBackgroundColor(ctx.getResources()
									.getColor(R.color.light_green));
						}
					} else {
						if (rowLayout != null) {
							rowLayout.setBackgroundColor(ctx.getResources()
									.getColor(R.color.critical_red_bg));
						}
					}
				}

			}

		}

	}
	public Drawable getIcon() {
		return icon;
	}
	public String getName() {
		return appName;
	}
	public String getPackageName() {
		return packageName;
	}
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public long getFirstInstallTime() {
		return firstInstallTime;
	}
	public String getVersionName() {
		return version;
	}
	public ServiceInfo[] getServices() {
		return services;
	}
	public void setServices(ServiceInfo[] services) {
		this.services = services;
	}
	public String getTotalSizeText() {
		return totalSizeText;
	}
	public long getSize() {
		return totalSize;
	}
	public String[] getPermissions() {
		return permissions;
	}
	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public long getCacheSize() {
		return cacheSize;
	}
	public String getCacheSizeText() {
		return cacheSizeText;
	}
	public String getUsedSpaceText() {
		return usedSpaceText;
	}
	public long getUsedSpace() {
		return usedSpace;
	}
	public boolean isWhitelisted() {
		return whitelisted;
	}
	public void setWhitelisted(boolean whitelisted) {
		this.whitelisted = whitelisted;
	}
	public boolean isSystemApp() {
		return systemApp;
	}
	/**
	 * Only stored here. The adapter's checkedPackages list, not this flag, decides the checkbox
	 * state when rows are drawn.
	 */
	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}
	/**
	 * Returns the field itself, not a copy, and the next highlightPermissions call replaces it.
	 */
	public ArrayList<Integer> getCriticalPermissions() {
		return criticalIndices;
	}
	public boolean isSkipCheck() {
		return skipCheck;
	}
	/**
	 * Sets the safe flag that isSafe returns and that highlightPermissions uses to pick green over
	 * red.
	 */
	public void setNotSuspicious(boolean safe) {
		this.safe = safe;
	}
	public boolean isSafe() {
		return safe;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public boolean isDisabled() {
		return disabled;
	}
	/**
	 * True when no installer package is recorded, or when the recorded installer is the platform
	 * package installer under either of its two package names.
	 */
	public boolean isInstalledWithoutStore() {
		return installer == null || installer.equals("com.android.packageinstaller")
				|| installer.equals("com.google.android.packageinstaller");
	}
}

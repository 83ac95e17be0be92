/*
 * Backs the app manager's expandable list. Each group is one AppInfo row, and each group has
 * exactly one child that shows its details and actions. The constructor filters and sorts the
 * given list through AppFlagHelper, wires the header's delete-all and stop-all buttons, and shows
 * an empty hint when nothing remains. checkedPackages is shared with ItemCheckedListener and the
 * click listeners; it holds the ticked package names and decides which rows draw checked and
 * whether the header buttons stay enabled. Stop and disable actions go through ProcessCleaner, and
 * disabling ends by having the activity rebuild the list at the remembered position.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.utils.AppFlagHelper;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ProcessCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the main list view in {@link AppManagerActivity}.
 */
public class AppListAdapter extends BaseExpandableListAdapter {
	AppManagerActivity activity;

	/**
	 * The constructor and stopSelectedApps replace this with the filtered, sorted list. Group
	 * positions always index the current list.
	 */
	List<AppInfo> items;
	/**
	 * Stores package names rather than positions, so the selection survives re-sorting.
	 * ItemCheckedListener adds names without duplicates.
	 */
	ArrayList<String> checkedPackages;
	/**
	 * The list the activity passes in as ignoredPackages. WhitelistToggleListener edits it and
	 * saves it.
	 */
	ArrayList<String> whitelistPackages;

	/**
	 * When true, rows hide the lock icon and the child view hides the add/remove whitelist action.
	 */
	boolean inWhitelistMode = false;
	/**
	 * Taken from DisplayUtils.isLargeScreen; it controls whether the child view shows the disable
	 * action.
	 */
	boolean showDisableOption = false;

	/**
	 * Recorded when an expanded group is drawn. toggleDisabledApps hands this value and
	 * expandedTop to the activity so it can restore the scroll position after a refresh.
	 */
	private int expandedPosition = 0;
	private int expandedTop = 0;
	/**
	 * Filter 3 shows the stop-all button, and filter 4 switches the empty-list hint to the
	 * whitelist text. AppFlagHelper.filterItems also receives this value.
	 */
	private int filterMode = 0;
	/**
	 * Sort 4 makes every drawn row run highlightPermissions.
	 */
	private int sortMode = 0;

	/**
	 * Buttons at the top of the list
	 */
	LinearLayout headerLayout;
	ImageButton stopAllButton;
	ImageButton deleteAllButton;

	public AppListAdapter(AppManagerActivity activity,
			List<AppInfo> items, int sortMode, int filterMode,
			ArrayList<String> whitelistPackages, LinearLayout headerLayout) {
		this.activity = activity;
		this.items = items;
		// Filtering runs before sorting, so only the kept items are sorted, and each result
		// replaces items.
		this.items = AppFlagHelper.filterItems(activity, this.items, filterMode);
		this.items = AppFlagHelper.sortItems(this.items, sortMode, activity);
		this.filterMode = filterMode;
		this.whitelistPackages = whitelistPackages;
		this.headerLayout = headerLayout;
		this.sortMode = sortMode;

		showDisableOption = DisplayUtils.isLargeScreen(activity);

		// initHeader reads filterMode, so that field has to be assigned first, as it is above.
		initHeader();
		checkedPackages = new ArrayList<String>();
		// The hint is looked up through the header's parent, so headerLayout must already be
		// attached to a parent view.
		TextView emptyList = (TextView) ((View) headerLayout.getParent()).findViewById(R.id.tvEmptyList);

		// show a hint when the list is empty
		if (this.items.size() < 1) {
			emptyList.setVisibility(View.VISIBLE);

			if (filterMode == 4) {
				emptyList.setText(activity.getString(R.string.empty_list_whitelist));
			} else {
				emptyList.setText(activity.getString(R.string.empty_list));
			}
		} else {
			emptyList.setVisibility(View.GONE);
		}
	}

	/**
	 * Kills the checked packages, merges the killed list that ProcessCleaner returns into the
	 * persisted kill counts, and saves them. It then re-applies the current filter and sort to
	 * items.
	 */
	protected void stopSelectedApps() {
		Toast.makeText(activity, activity.getString(R.string.sent_stop_command),
				Toast.LENGTH_LONG).show();
		ArrayList<String> killed = ProcessCleaner.killProcessList(
				checkedPackages, activity);
		// The counts are loaded, updated and saved as a whole map.
		HashMap<String, Integer> killList = PersistedAppLists
				.loadKilledCounts(activity);
		PersistedAppLists.incrementAll(killList, killed);
		PersistedAppLists.saveKilledCounts(killList, activity);

		items = AppFlagHelper.filterItems(activity, items, filterMode);
		items = AppFlagHelper.sortItems(items, sortMode, activity);
	}

	/**
	 * For each package name ProcessCleaner returns, every item with that name flips its disabled
	 * flag, so an app that is enabled again goes back to not disabled. The expanded group, its top
	 * and the group count are stored on the activity before refreshList, so the rebuilt list can
	 * restore its position.
	 */
	public void toggleDisabledApps() {
		ArrayList<String> disabledApps = ProcessCleaner.disableApps(
				checkedPackages, activity, items);
		for (String app : disabledApps) {
			for (AppInfo item : items) {
				if (item.getPackageName().equals(app)) {
					item.setDisabled(!item.isDisabled());
				}
			}
		}
		activity.scrollPosition = getExpandedGroup();
		activity.scrollOffset = getExpandedTop();
		activity.groupCount = getGroupCount();
		activity.refreshList();
	}

	/**
	 * Delete-all gets the bulk listener only outside whitelist mode; in whitelist mode AppLoadTask
	 * reuses that button for adding to the whitelist. Stop-all is made visible only under filter
	 * 3.
	 */
	private void initHeader() {
		deleteAllButton = (ImageButton) headerLayout.findViewById(R.id.btnDeleteAll);
		deleteAllButton.setEnabled(true);
		if (!AppManagerActivity.whitelistMode) {
			deleteAllButton.setOnClickListener(new BulkActionClickListener(this));
		}
		stopAllButton = (ImageButton) headerLayout.findViewById(R.id.btnStopAll);
		if (filterMode == 3) {
			stopAllButton.setEnabled(true);
			stopAllButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates a new row on every call and ignores convertView, so a row's state comes only from
	 * its AppInfo and checkedPackages. A new ItemCheckedListener is attached before setChecked, so
	 * restoring a ticked box runs the listener again. That only re-adds the same package, which is
	 * skipped as a duplicate.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.app_manager_list_group, null);
		LinearLayout.LayoutParams paramsHeaderButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// disable buttons, if nothing is checked
		if (checkedPackages.isEmpty()) {
			stopAllButton.setEnabled(false);
			deleteAllButton.setEnabled(false);
		} 
		headerLayout.setLayoutParams(paramsHeaderButton);

		CheckBox checkBox = (CheckBox) v.findViewById(R.id.chkbox);
		checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, groupPosition));

		// fill the main list of all apps
		if (getAppInfo(groupPosition) != null) {
			TextView tvPackageInfos = (TextView) v.findViewById(R.id.tvPackageInfos);
			tvPackageInfos.setText(getAppInfo(groupPosition).getTotalSizeText());

			ImageView ivLauncherIcon = (ImageView) v.findViewById(R.id.ivAppLauncherIcon);
			ivLauncherIcon.setImageDrawable(getAppInfo(groupPosition).getIcon());

			TextView tvAppName = (TextView) v.findViewById(R.id.tvAppName);
			tvAppName.setText(getAppInfo(groupPosition).getName());

			if (!inWhitelistMode && getAppInfo(groupPosition).isWhitelisted()) {
				View lock = v.findViewById(R.id.ivOnWhitelist);
				lock.setVisibility(View.VISIBLE);
			}

			if (checkedPackages.contains(getAppInfo(groupPosition).getPackageName())) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// Records which group is open, and its top, for the scroll restore in
			// toggleDisabledApps; the last expanded group drawn wins.
			if (isExpanded) {
				expandedPosition = groupPosition;
				if (v != null) {
					expandedTop = v.getTop();
				}
				v.setBackgroundColor(activity.getResources().getColor(R.color.white_grey_lighter));
			} else {
				v.setBackgroundColor(activity.getResources().getColor(R.color.white));
			}

			if (sortMode == 4) {
				getAppInfo(groupPosition).highlightPermissions((RelativeLayout) v.findViewById(R.id.reLa),
						activity);
			}

			// Disabled apps get white text and a faded icon. The else branch resets the colors
			// only when the text is white, meaning the view carried the disabled styling. Alpha is
			// changed only on API 11 and up, where View.setAlpha(float) exists.
			if (getAppInfo(groupPosition).isDisabled()) {
				tvAppName.setTextColor(0xffffffff);
				tvPackageInfos.setTextColor(0xffffffff);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ivLauncherIcon.setAlpha(0.3f);
				}
			} else if (tvAppName.getCurrentTextColor() == 0xffffffff) {
				tvAppName.setTextColor(0xff000000);
				tvPackageInfos.setTextColor(0xff000000);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ivLauncherIcon.setAlpha(1.0f);
				}
			}
		}
		return v;
	}

	/**
	 * Builds the single detail child for a group. AppInfoBinder fills in the details. The
	 * whitelist action then shows add or remove according to the item's flag. The disable action
	 * appears on large screens only, and it switches to an enable label and check icon when
	 * ProcessCleaner reports the package as disabled.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.app_manager_list_item_details, null);
		AppInfo appInfoItem = getAppInfo(groupPosition);

		// fill the details of the expanded item
		AppInfoBinder.populateAppInfo(v, appInfoItem, filterMode, sortMode);

		// fill the expanded action list
		TextView whitelistView = (TextView) v.findViewById(R.id.tvAddToWhitelist);
		TextView disableView = (TextView) v.findViewById(R.id.tvDisableThisApp);
		if (inWhitelistMode) {
			whitelistView.setVisibility(View.GONE);
		} else {
			// Icons are sized to 32dp converted to pixels and given bounds, because
			// setCompoundDrawables draws each drawable at its bounds.
			int pxSizeForDrawable = (int) DisplayUtils.dpToPx(activity, 32);
			if (appInfoItem.isWhitelisted()) {
				whitelistView.setText(activity.getString(R.string.remove_from_whitelist));
				Drawable remove = activity.getResources().getDrawable(
						R.drawable.ic_whitelist_remove);
				remove.setBounds(0, 0, pxSizeForDrawable, pxSizeForDrawable);
				whitelistView.setCompoundDrawables(remove, null, null, null);
			} else {
				Drawable add = activity.getResources().getDrawable(R.drawable.ic_whitelist_add);
				add.setBounds(0, 0, pxSizeForDrawable, pxSizeForDrawable);
				whitelistView.setText(activity.getString(R.string.add_to_whitelist));
				whitelistView.setCompoundDrawables(add, null, null, null);
			}
			whitelistView.setOnClickListener(new WhitelistToggleListener(this, appInfoItem,
					whitelistView));
		}
		if (showDisableOption) {
			disableView.setVisibility(View.VISIBLE);
			if (ProcessCleaner.isPackageDisabled(activity, appInfoItem.getPackageName())) {
				int pxSizeForDrawable = (int) DisplayUtils.dpToPx(activity, 32);
				Drawable checkIcon = activity.getResources().getDrawable(R.drawable.ic_check);
				checkIcon.setBounds(0, 0, pxSizeForDrawable, pxSizeForDrawable);
				disableView.setCompoundDrawables(checkIcon, null, null, null);
				disableView.setText(activity.getString(R.string.enable_this_app));
			}
			disableView.setOnClickListener(new DisableAppClickListener(this, appInfoItem, disableView));
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change after filtering or sorting, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's AppInfo; the child has no object of its own.
		return items.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the details panel.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	public AppInfo getAppInfo(int position) {
		return items.get(position);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getExpandedGroup() {
		return expandedPosition;
	}

	public int getExpandedTop() {
		return expandedTop;
	}

	public ArrayList<String> getSelectedPackages() {
		return checkedPackages;
	}

	public List<AppInfo> getAppItems() {
		return items;
	}

	/**
	 * Hack, to access this object from listener.
	 */
	public AppListAdapter getAdapter() {
		// Lets code that holds the adapter as a field pass it on, as BulkActionClickListener does.
		return this;
	}
}

/*
 * Backs the junk finder's two-level list: four fixed top-level groups, where group 0 shows one
 * nested expandable list of per-app subgroups and the others show one row per file. Group
 * checkboxes use CategoryCheckListener and file checkboxes JunkCheckListener, both handed this
 * adapter; they flip the items' checked flags and edit the shared checkedItems list. The same list
 * feeds the nested JunkFinderAdapter and the selected-size summary. showFileMenu saves the
 * expanded groups to a static string in the activity before opening a file's action dialog, and
 * cancelling that dialog re-expands them.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.AppFlagHelper;
import app.clean.master.cleaner.utils.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JunkAdapter extends BaseExpandableListAdapter {

	/**
	 * Filled by setGroups in a fixed order; getChildView relies on the app junk group at index 0
	 * and setBigFiles on the big files group at index 3.
	 */
	private ArrayList<JunkGroup> groups = new ArrayList<JunkGroup>();
	ArrayList<JunkFile> fileItems = new ArrayList<JunkFile>();
	/**
	 * Class-wide list of packages already matched by findPackageForFile; it starts empty, grows by
	 * one per match in that method's second loop, and is shared by every adapter instance.
	 */
	private static List<PackageInfo> installedPackages = new ArrayList<PackageInfo>();
	private HashMap<String, Drawable> iconCache;

	private TextView summaryView;

	ExpandableListView listView;
	Context context;
	/**
	 * Shared with each nested JunkFinderAdapter and with the listeners; holds JunkFile and
	 * JunkGroup objects alike, and updateSummary casts every entry to JunkFile, which a JunkGroup
	 * also is.
	 */
	ArrayList<Object> checkedItems = new ArrayList<Object>();

	/**
	 * Vertical scroll offset captured by saveExpandedState.
	 */
	protected int scrollPosition = 0;

	private int[] expandedStates = { 0, 0, 0, 0 };

	public JunkAdapter(Context context, ExpandableListView listView,
			HashMap<String, Drawable> iconCache, TextView summaryView) {
		super();
		this.context = context;
		this.listView = listView;
		this.iconCache = iconCache;
		this.summaryView = summaryView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated on every call and convertView is not reused, so the checkbox has
		// no listener yet when setChecked runs below.
		convertView = inflater.inflate(R.layout.junk_finder_file_group, null);

		ImageView groupIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		CheckBox groupCheckBox = (CheckBox) convertView
				.findViewById(R.id.chkboxGroup);
		TextView groupInfo = (TextView) convertView
				.findViewById(R.id.tvGroupInfos);
		TextView groupSize = (TextView) convertView
				.findViewById(R.id.tvGroupMbInfo);
		TextView groupName = (TextView) convertView
				.findViewById(R.id.tvGroupName);

		JunkGroup folder = (JunkGroup) getGroup(groupPosition);

		groupName.setText(folder.getName());

		// For subgroups the file count sums each subgroup's files, e.g. subgroups of 3 and 5 files
		// show 8 files.
		if (folder.getFiles() != null) {
			// Build files count string
			groupInfo.setText(folder.getFiles().size() + " "
					+ context.getString(R.string.files));
			// Build selected file size string
			groupSize.setText(AppFlagHelper.formatJunkFileSize(folder.getFiles()));
			// Build group icon
			groupIcon.setImageDrawable(folder.getIcon());

		} else if (folder.getSubGroups() != null) {
			// Build files count string
			int fileCount = 0;
			for (JunkGroup subGroup : folder.getSubGroups()) {
				fileCount += subGroup.getFiles().size();
			}
			groupInfo.setText(fileCount + " "
					+ context.getString(R.string.files));
			// Build selected file size string
			groupSize.setText(AppFlagHelper.formatSubGroupsSize(folder.getSubGroups()));
			// Build group icon
			groupIcon.setImageDrawable(folder.getIcon());
		}

		// The checkbox follows the group's own flag, which CategoryCheckListener sets.
		groupCheckBox.setChecked(folder.isChecked());

		// Listens when the user selects a group
		groupCheckBox
				.setOnCheckedChangeListener(new CategoryCheckListener(this, folder));

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Group 0 reports a single child because its expanded flag is set, and that child is a
		// whole nested expandable list of the app subgroups, sharing checkedItems and the summary
		// view with this adapter.
		if (groupPosition == 0 && childPosition == 0) {

			convertView = new MeasuredExpandableListView(context);

			JunkFinderAdapter appJunkExpandableListAdapter = new JunkFinderAdapter(
					context, (MeasuredExpandableListView) convertView,
					checkedItems, (JunkGroup) getGroup(groupPosition), summaryView);

			appJunkExpandableListAdapter.setGroups(this.groups.get(groupPosition).getSubGroups());

			// Set the adapter
			((ExpandableListView) convertView)
					.setAdapter(appJunkExpandableListAdapter);
			// Remove indicator for group
			((ExpandableListView) convertView).setGroupIndicator(null);
		} else if (groupPosition != 0) {

			// Groups 1 to 3 get one file row per child.
			convertView = inflater.inflate(R.layout.junk_finder_file_item,
					null);

			ImageView childIcon = (ImageView) convertView
					.findViewById(R.id.ivIcon);
			CheckBox childCheckBox = (CheckBox) convertView
					.findViewById(R.id.chkboxFile);
			TextView childInfo = (TextView) convertView
					.findViewById(R.id.tvFileInfos);
			TextView childName = (TextView) convertView
					.findViewById(R.id.tvFileName);
			TextView childSize = (TextView) convertView
					.findViewById(R.id.tvItemMbInfo);

			final JunkFile file = (JunkFile) getChild(groupPosition,
					childPosition);

			// getChild returns null past the end of a group's file list; such a row is hidden
			// rather than bound.
			if (file == null) {
				convertView.setVisibility(View.GONE);
			} else {

				// Ignored files are dropped when the activity rebuilds the list; one still met here
				// is left unbound, never removed while the list draws.
				if (!file.isIgnored()) {
					childName.setText(file.getName());
					// Build file info string
					childInfo.setText(file.getPath());
					// Build file size string
					childSize.setText(SizeFormatter.formatBytes(file.getSize()));
					// Set file icon
					childIcon.setImageDrawable(file.getIcon());

					// A file present in checkedItems is forced checked, so its checkbox matches
					// the shared list even when only the list was changed.
					if (checkedItems != null && checkedItems.contains(file)) {
						file.setChecked(true);
					}

					// Create file checkbox
					childCheckBox.setChecked(file.isChecked());

					// Add listener for file checkbox
					childCheckBox
							.setOnCheckedChangeListener(new JunkCheckListener(
									this, file, groupPosition));

					// Set an long click listener for the current view
					convertView
							.setOnLongClickListener(new JunkLongClickListener(
									this, file, groupPosition, parent));
				}

			}

			// The summary is recomputed for every file row drawn, not only when a checkbox
			// changes.
			updateSummary();
		} else {
			// Any further child of group 0 gets a plain unbound row; getChildrenCount reports one
			// child there.
			convertView = inflater.inflate(R.layout.junk_finder_file_item,
					null);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows handle input through their checkbox and long-click listeners, so list-level child
		// selection is off.
		return false;
	}

	/**
	 * Creates the group list that the child are grouped in.
	 */

	public void setGroups(ArrayList<JunkGroup> appJunk,
			ArrayList<JunkFile> junkFiles, ArrayList<JunkFile> apkFiles,
			ArrayList<JunkFile> bigFiles) {

		// Add the cache group
		this.groups.add(0, new JunkGroup(context
				.getString(R.string.junk_app_junk), appJunk, context
				.getResources().getDrawable(R.drawable.ic_junk_dark), true));

		// Add more junk group
		this.groups.add(1, new JunkGroup(context
				.getString(R.string.junk_more_junk), junkFiles, context
				.getResources().getDrawable(R.drawable.ic_more_junk_dark)));

		// Add apk group
		this.groups
				.add(2,
						new JunkGroup(context
								.getString(R.string.junk_old_apks), apkFiles,
								context.getResources().getDrawable(
										R.drawable.ic_apk_dark)));

		// Add big file group
		this.groups.add(3, new JunkGroup(context
				.getString(R.string.junk_big_files), bigFiles, context
				.getResources().getDrawable(R.drawable.ic_file_dark)));
	}

	/**
	 * Tags fileObj with the first package whose name occurs in fileName (or, in the first pass,
	 * whose app label does), sets its label too, and returns the package name; otherwise returns
	 * null. Names of two characters or fewer, or a null list, return null with no tagging.
	 */
	public static String findPackageForFile(String fileName,
			List<PackageInfo> installedPackages, Context context,
			JunkFile fileObj) {
		String fileApp = null;
		if (fileName.length() > 2 && installedPackages != null) {
			// The first pass walks the class-wide list of earlier matches, not the parameter,
			// skips the package named "android", and also matches on the app label.
			for (PackageInfo packageInfo : JunkAdapter.installedPackages) {
				if (packageInfo.packageName != null
						&& !packageInfo.packageName.equals("android")) {
					if (fileName.contains(packageInfo.packageName)
							|| fileName.contains(context.getPackageManager()
									.getApplicationLabel(
											packageInfo.applicationInfo))) {

						fileObj.setPackageName(packageInfo.packageName);

						fileObj.setAppLabel(context.getPackageManager()
								.getApplicationLabel(
										packageInfo.applicationInfo)
								.toString());

						return packageInfo.packageName;
					}
				}
			}

			// The second pass scans the given list by package name only; a hit is appended to the
			// class-wide list, so later files of the same app are found in the first pass. E.g.
			// the first file under a folder named after package a.b matches here, the next one in
			// the first loop.
			for (PackageInfo packageInfo : installedPackages) {
				if (packageInfo.packageName != null
						&& fileName.contains(packageInfo.packageName)) {

					fileObj.setPackageName(packageInfo.packageName);

					fileObj.setAppLabel(context.getPackageManager()
							.getApplicationLabel(packageInfo.applicationInfo)
							.toString());

					JunkAdapter.installedPackages.add(packageInfo);

					return packageInfo.packageName;
				}
			}
		}
		return fileApp;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group flagged expanded yields its first file for any position; otherwise the file at
		// childPosition, or null when past the end, e.g. 2 files and position 2 give null.
		return this.groups.get(groupPosition).isExpanded() ? this.groups.get(
				groupPosition).getFiles().get(0) : this.groups
				.get(groupPosition).getFiles().size() > childPosition ? this.groups
				.get(groupPosition).getFiles().get(childPosition)
				: null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when files leave a list, so they are declared
		// unstable.
		return false;
	}

	protected JunkAdapter getSelf() {
		return this;
	}

	public void setBigFiles(ArrayList<JunkFile> newBigFilesGroup) {
		// Relies on the big files group sitting at index 3, where setGroups places it.
		this.groups.get(3).setFiles(newBigFilesGroup);
	}

	public ArrayList getCheckedItems() {
		return this.checkedItems;
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childrenCount = 0;
		if (this.groups != null && this.groups.size() > groupPosition
				&& this.groups.get(groupPosition) != null) {
			// A group flagged expanded shows its contents as one nested list, hence one child.
			if (this.groups.get(groupPosition).isExpanded()) {
				childrenCount = 1;
			} else if (this.groups.get(groupPosition).getFiles() != null) {
				childrenCount = this.groups.get(groupPosition).getFiles()
						.size();
			} else if (this.groups.get(groupPosition).getSubGroups() != null) {
				childrenCount = this.groups.get(groupPosition).getSubGroups()
						.size();
			}
		}
		return childrenCount;
	}

	/**
	 * Update the summary text view
	 */
	final void updateSummary() {

		// The summary is shown once anything is checked and hidden when nothing is.
		if (summaryView.getVisibility() != View.VISIBLE
				&& checkedItems.size() > 0)
			summaryView.setVisibility(View.VISIBLE);
		else if (checkedItems.size() < 1)
			summaryView.setVisibility(View.GONE);
		long size = 0;
		// Adds the on-disk length of every checked entry that has a path; a group without a path
		// adds nothing. E.g. checked files of 1,000 and 2,048 bytes give 3,048 bytes formatted.
		// The text is set inside the loop, so with no entries it keeps its old value while hidden.
		for (Object obj : this.getCheckedItems()) {

			if (((JunkFile) obj).getPath() != null)
				size = size + (new File(((JunkFile) obj).getPath())).length();

			summaryView.setText(context.getString(R.string.checked_files)
					+ ": " + SizeFormatter.formatBytes(size));
		}
	}

	/**
	 * Save the expanded state of our groups
	 */

	private void saveExpandedState() {
		// Stored as the expanded indexes joined with no separator.
		JunkFinderActivity.expandedGroups = "";
		// The expanded group indexes are joined as digits, e.g. groups 1 and 3 expanded store
		// "13".
		for (int i = 0; i < getGroupCount(); i++) {
			if (listView.isGroupExpanded(i))
				JunkFinderActivity.expandedGroups += i;
		}
		scrollPosition = listView.getScrollY();
	}

	/**
	 * Restore the expanded state for our groups
	 */
	final void restoreExpandedState() {

		for (int i = 0; i < getGroupCount(); i++) {
			// With four groups each index is one digit, so a substring test finds every stored
			// index.
			if (JunkFinderActivity.expandedGroups.contains("" + i)) {
				// API 14 and later use the overload that animates the expansion.
				if (Build.VERSION.SDK_INT >= 14)
					listView.expandGroup(i, true);
				else
					listView.expandGroup(i);
			}
		}

	}

	protected void showFileMenu(JunkFile file, int groupPosition, ViewGroup parent) {

		// Saved before the dialog opens, so AdapterCancelListener can re-expand the same groups
		// when the dialog is cancelled.
		saveExpandedState();

		final FileActionDialog fileDialog = new FileActionDialog(context);

		fileDialog.show();

		// Every action listener gets this adapter, the file and the dialog; all but the open-with
		// listener also get the group position.
		fileDialog.getDeleteButton().setOnClickListener(new JunkDeleteListener(this, file, groupPosition, fileDialog));
		
		fileDialog.getFolderFilesButton()
				.setOnClickListener(new SelectSameFolderListener(this, file, groupPosition, fileDialog));
		
		fileDialog.getOpenWithButton().setOnClickListener(new OpenWithListener(this, file, fileDialog));
		
		fileDialog.getSameFilesButton()
				.setOnClickListener(new SelectSameExtensionListener(this, file, groupPosition, fileDialog));
		
		fileDialog.setOnCancelListener(new AdapterCancelListener(this));
	}
}

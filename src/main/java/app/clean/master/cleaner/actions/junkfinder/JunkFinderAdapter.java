/*
 * Binds JunkGroup rows and their JunkFile child rows to an ExpandableListView, reading selection
 * from a list shared with the caller and the listener classes. Every row is inflated fresh,
 * ignoring convertView, and gets new listeners that capture its group position. A captured
 * position goes stale once the list changes, and the activity replaces the data through setGroups.
 * Checkbox state is drawn from selectedItems, and updateSummary turns that list into the total
 * size shown in the summary view.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.AppFlagHelper;
import app.clean.master.cleaner.utils.SizeFormatter;

import java.io.File;
import java.util.ArrayList;

/*
JunkFinderAdapter displays all found Junkfiles in an ExpandableListView.
 */
public class JunkFinderAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Also the activity itself: DeleteFileClickListener casts it to JunkFinderActivity.
	 */
	Context context;
	
	/**
	 * Replaced by the constructor's list, so the caller and the adapter share one list. It holds
	 * both groups and files, and the check and selection listeners add and remove entries
	 * directly.
	 */
	ArrayList<Object> selectedItems = new ArrayList<Object>();
	
	public JunkFinderAdapter(Context context, ExpandableListView listView, ArrayList<Object> selectedItems, JunkGroup selectedGroup, TextView summaryView) {
		super();
		this.context = context;
		this.selectedItems = selectedItems;
		this.listView = listView;
		this.selectedGroup = selectedGroup;
		this.summaryView = summaryView;
	}
	
	ExpandableListView listView;
	private ArrayList<JunkGroup> groups = new ArrayList<JunkGroup>();
	private JunkGroup selectedGroup;
	private TextView summaryView;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groups.get throws IndexOutOfBoundsException for a group position past the end.
		return groups.get(groupPosition).getFiles().get(childPosition);
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		LayoutInflater infalInflater = (LayoutInflater) this.context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    
		View view = infalInflater.inflate(R.layout.junk_finder_file_item, null);

		// The click listener is attached before the bounds and empty checks, so even a blank row
		// toggles expansion.
		view.setOnClickListener(
		new GroupClickListener(this, isExpanded, parent, groupPosition));
		
		// A position past the end gets an empty row.
		if(groups.size() <= groupPosition)
				return view;
		
		final JunkGroup group = groups.get(groupPosition);
		
		// Ignored or empty groups are dropped when the activity rebuilds the list; one met here
		// gets an empty row and is not removed while binding.
		if(group.isIgnored() || group.getFiles().size() < 1){
			return view; }
		
		
		ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
		CheckBox groupCheckbox = (CheckBox) view.findViewById(R.id.chkboxFile);
		TextView filesInfo = (TextView) view.findViewById(R.id.tvFileInfos);
		TextView groupText = (TextView) view.findViewById(R.id.tvFileName);
		(view.findViewById(R.id.reLa)).setBackgroundColor(context.getResources().getColor(R.color.white));
		TextView groupNumMbText = (TextView) view.findViewById(R.id.tvItemMbInfo);

		groupText.setText(group.getName());
		
		// The checked state is set before the listener is attached further down, so binding does
		// not fire GroupCheckListener.
		groupCheckbox.setChecked(group.isChecked());

		if(group.getFiles() != null){
			filesInfo.setText(group.getFiles().size() + " " + context.getString(R.string.files));
			groupNumMbText.setText(AppFlagHelper.formatJunkFileSize(group.getFiles()));
			if(group.getIcon() == null)
				icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_help));
			else
				icon.setImageDrawable(group.getIcon());
		}
		
		groupCheckbox.setOnCheckedChangeListener( new GroupCheckListener(this, group));
		
		return view;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater infalInflater = (LayoutInflater) this.context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    
		View view = infalInflater.inflate(R.layout.junk_finder_file_item, null);

		final JunkFile file = (JunkFile) getChild(groupPosition, childPosition);
		
		// Ignored files are dropped when the activity rebuilds the list; one met here is shown as
		// an empty row and is not removed while binding.
		if(file.isIgnored()){
			return view;
		}
		ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
		CheckBox fileCheckbox = (CheckBox) view.findViewById(R.id.chkboxFile);
		TextView filePath = (TextView) view.findViewById(R.id.tvFileInfos);
		TextView fileMbText = (TextView) view.findViewById(R.id.tvItemMbInfo);
		TextView fileNameText = (TextView) view.findViewById(R.id.tvFileName);


		fileNameText.setText(file.getName());
		filePath.setText(file.getPath());
		fileMbText.setText(SizeFormatter.formatBytes(file.getSize()));
		
		// Checkbox state comes from selectedItems, not from the file's own checked flag. A freshly
		// inflated row starts unchecked, so unselected files need no call.
		if(selectedItems.contains(file))
			fileCheckbox.setChecked(true);
		
		// The group position passed here lets the dialog's delete, folder and extension actions
		// work on that group's file list.
		view.setOnLongClickListener(new ChildLongClickListener(this, file, groupPosition));
		    
		// Attached after the checked state is set, so binding does not add the file to the
		// selection a second time.
		fileCheckbox.setOnCheckedChangeListener(new ChildCheckListener(this, file, groupPosition));
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getFiles().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, which change when a group or file is removed, so they are not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public JunkFinderAdapter getAdapter(){
		return this;
	}
	
	/**
	 * Takes the list itself, not a copy; the activity's refreshList builds a new one without ignored
	 * files or empty groups.
	 */
	public void setGroups(ArrayList<JunkGroup> newJunkGroups){
		this.groups = newJunkGroups;
	}

	final void updateSummary() {
		// A non-empty selection makes the summary visible. An empty one hides it and, because the
		// loop below does not run, leaves its old text.
		if(summaryView.getVisibility() != View.VISIBLE && selectedItems.size() > 0)
			summaryView.setVisibility(View.VISIBLE);
		else if(selectedItems.size() < 1)
				summaryView.setVisibility(View.GONE);
		
		long sumSize = 0;
		// A JunkGroup is a JunkFile too; a selected group without a path adds nothing.
		for(Object file : selectedItems) {
			if(((JunkFile) file).getPath() != null)
				sumSize += new File(((JunkFile) file).getPath()).length();
		
			// Set on every pass, so the last pass leaves the full total.
			summaryView.setText(context.getString(R.string.checked_files) + ": " + SizeFormatter.formatBytes(sumSize));
		}
	}

	protected void showFileDialog(final JunkFile file, final int groupPosition) {
		final FileActionDialog dialog = new FileActionDialog(context);
		// show() comes first because the dialog finds its buttons in onCreate; before that call
		// they are null.
		dialog.show();
		
		Button deleteButton = dialog.getDeleteButton();
		Button openWithButton = dialog.getOpenWithButton();
		Button filesFromFolderButton = dialog.getFolderFilesButton();
		Button similarFilesButton = dialog.getSameFilesButton();
		
		deleteButton.setOnClickListener(new DeleteFileClickListener(this, file, groupPosition, dialog));

		filesFromFolderButton.setOnClickListener(new SameFolderClickListener(this, file, groupPosition, dialog));

		openWithButton.setOnClickListener(new OpenWithListener(this, file, dialog));

		similarFilesButton.setOnClickListener(new SameExtensionClickListener(this, file, groupPosition, dialog));
	}

}

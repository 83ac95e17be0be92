/*
 * A list group that extends JunkFile so it can sit in the same checkedItems list, yet keeps its
 * own name, size, path, icon and checked fields, hiding the parent's, and overrides their
 * accessors. It holds either files or subgroups depending on the constructor, and the adapter
 * tests files first. The expanded flag, set only by the four-argument constructor, makes the
 * adapter draw the group as one nested list.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkGroup extends JunkFile {
	
    private String groupName;
    private ArrayList<JunkFile> files;
    private ArrayList<JunkGroup> subGroups;
    private long size;
    private String path;
    private Drawable groupIcon;
    private boolean selected;
    private int childCount = 0;
    private boolean expanded = false;

	public JunkGroup(String name, ArrayList<JunkFile> junkFiles, Drawable icon) {
		this.groupName = name;
		this.files = junkFiles;
	    this.groupIcon = icon;
	}

	public JunkGroup(String name, ArrayList<JunkGroup> subGroups, Drawable icon, boolean expanded) {
		this.groupName = name;
		this.subGroups = subGroups;
	    this.groupIcon = icon;
	    this.expanded = expanded;
	}

    public String getName() {return groupName;}
    public void setName(String name) {this.groupName = name;}
    public long getSize() {return size;}
    public void setSize(long size) {this.size = size;}
    public String getPath() {return path;}
    public void setPath(String path) {this.path = path;}

    
	public Drawable getIcon() {
		return groupIcon;
	}

	public void setIcon(Drawable icon) {
		this.groupIcon = icon;
	}

	public void setChecked(boolean isChecked) {
		this.selected = isChecked;
		
		// childCount counts selected files: all files when checked, and 0 when unchecked or when
		// the group holds subgroups instead of files.
		if (isChecked && files != null) {
			this.childCount = this.files.size();
		}
		else {
			this.childCount = 0;
		}
	}
	
	
	public int getChildCount() {
		return childCount;
	}
	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

     public boolean isChecked() {
         return selected;
     }
	
    public ArrayList<JunkFile> getFiles() {
    	return files;
    }

	public boolean isExpanded() {
		return expanded;
	}

	public ArrayList<JunkGroup> getSubGroups() {
		return subGroups;
	}

	public void setFiles(ArrayList<JunkFile> bigFiles) {
		this.files = bigFiles;
	}
}

package app.clean.master.cleaner.actions.junkfinder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A group holds either files or subGroups, depending on which constructor was used; the other
 * field stays null. It has its own name and icon fields, so JunkFile's name and icon are not used
 * for groups.
 */
public class JunkGroup extends JunkFile {
	
    private String name2;
    private ArrayList<JunkFile> files;
    private ArrayList<JunkGroup> subGroups;
    private long size;
    private String path;
    private Drawable icon2;
    private boolean selected;
    private int childCount = 0;
    private boolean expanded = false;

	public JunkGroup(String name, ArrayList<JunkFile> junkFiles, Drawable icon) {
		this.name2 = name;
		this.files = junkFiles;
	    this.icon2 = icon;
	}

	public JunkGroup(String name, ArrayList<JunkGroup> subGroups, Drawable icon, boolean expanded) {
		this.name2 = name;
		this.subGroups = subGroups;
	    this.icon2 = icon;
	    this.expanded = expanded;
	}

    public String getName() {return name2;}
    public void setName(String name) {this.name2 = name;}
    public long getSize() {return size;}
    public void setSize(long size) {this.size = size;}
    public String getPath() {return path;}
    public void setPath(String path) {this.path = path;}

    
	public Drawable getIcon() {
		return icon2;
	}

	public void setIcon(Drawable icon) {
		this.icon2 = icon;
	}

	/**
	 * When checked, childCount becomes the number of files. It is 0 when unchecked or for a group
	 * made of subgroups.
	 */
	public void setChecked(boolean isChecked) {
		this.selected = isChecked;
		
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

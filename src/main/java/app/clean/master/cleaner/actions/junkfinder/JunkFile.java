/*
 * Data holder for one scanned file: name, absolute path, size in bytes and icon from the scanner,
 * package name and app label from findPackageForFile, and a checked flag the adapter keeps in step
 * with its checkedItems list. The ignored flag makes the filters and adapter rows skip the file,
 * and type records which filter kept it.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.graphics.drawable.Drawable;

public class JunkFile {
	
    private String name;
    private long size;
    private String path;
    private Drawable icon;
    private boolean checked;
    private String appLabel;
    private String packageName;
    private boolean ignored = false;
    private int type;

	public String getName() {return name;}
    public void setName(String name) {this.name = name;}
    
    public long getSize() {return size;}
    public void setSize(long size) {this.size = size;}
    
    public String getPath() {return path;}
    public void setPath(String path) {this.path = path;}
    
	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}
	
     public boolean isChecked() {
         return checked;
     }

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public void setPackageName(String appPackage) {
		this.packageName = appPackage;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public void setType(int type) {
		this.type = type;
	}
}

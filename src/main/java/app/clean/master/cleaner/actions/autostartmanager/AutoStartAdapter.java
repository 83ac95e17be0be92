/*
 * Shows installed apps that request a boot-completed or wake-lock permission, each with its icon,
 * label and a checkbox for whether it is on the list of apps ended after boot. The constructor
 * calls loadPackages once. That call returns every match and also fills the non-system list and
 * visibleNames. setShowAll later switches shownPackages between the two lists and rebuilds
 * visibleNames to match. enabledPackages is one mutable list: rows read it to set their
 * checkboxes, PackageCheckedListener edits it in place, and the activity reads it back through
 * getEnabledPackages.
 */
package app.clean.master.cleaner.actions.autostartmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.AppFlagHelper;
import app.clean.master.cleaner.utils.ProcessCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of apps list.
 *
 */
public class AutoStartAdapter extends BaseAdapter {
	private Context context;
	private PackageManager packageManager;
	/**
	 * Package-private so PackageCheckedListener can add and remove names directly. When the caller
	 * passes a list, this field is that same list object.
	 */
	ArrayList<String> enabledPackages;
	private List<PackageInfo> bootPackages;
	private List<PackageInfo> userBootPackages;
	private List<PackageInfo> shownPackages;
	/**
	 * Kept parallel to shownPackages by index, since getItem reads names from here while getCount
	 * and getView use shownPackages.
	 */
	private ArrayList<String> visibleNames = new ArrayList<String>();
	
	public AutoStartAdapter(Context context, ArrayList<String> packageNames) {
		this.context = context;
		// A null list becomes an empty one, so contains and add never need a null check.
		if(packageNames != null) {
			this.enabledPackages = packageNames;
		} else {
			this.enabledPackages = new ArrayList<String>();
		}
		packageManager = context.getPackageManager();
		// The list that is returned includes system apps; loadPackages also fills userBootPackages
		// (non-system apps) and visibleNames as it runs.
		bootPackages = loadPackages();
		shownPackages = userBootPackages;
	}
	
	@Override
	public int getCount() {
		return shownPackages.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // fresh checkbox and listener.
        View itemView = inflater.inflate(R.layout.autostart_manager_file_item, null);
        
        if (visibleNames.get(position) != null) {
			ImageView imageView = (ImageView) itemView.findViewById(R.id.ivIcon);
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.chkboxFile);
			TextView textView = (TextView) itemView.findViewById(R.id.tvFileName);
			// The same position indexes visibleNames above, so both lists must stay the same
			// length and order.
			PackageInfo info = shownPackages.get(position);
			if (info != null) {
				imageView.setImageDrawable(info.applicationInfo.loadIcon(packageManager));
				textView.setText(packageManager.getApplicationLabel(info.applicationInfo));
				// Check to see if package is enabled
				boolean isSet = enabledPackages.contains(info.packageName);
				// The checked state is set before the listener is attached, so restoring it does
				// not fire an add or remove.
				checkBox.setChecked(isSet);
				checkBox.setOnCheckedChangeListener(new PackageCheckedListener(this, info));
			}
        }
		return itemView;
	}

	/**
	 * Load packages that ask for RECEIVE_BOOT_COMPLETED or WAKE_LOCK. Return
	 * list of all packages with one of these permissions.
	 */
	public List<PackageInfo> loadPackages() {
		List<PackageInfo> list = ProcessCleaner.getInstalledPackages(context);
		List<PackageInfo> bootCompletes = new ArrayList<PackageInfo>();
		// Filter out packages that don't ask for permission to receive boot completed
		PackageManager pm = context.getPackageManager();
		PackageInfo withPermissions = null;
		userBootPackages = new ArrayList<PackageInfo>();
		for(PackageInfo info: list) {
			try {
				// requestedPermissions is filled only when GET_PERMISSIONS is asked for. The fresh
				// lookup is used just for reading permissions, and the entry from the installed
				// list is what gets stored.
				withPermissions = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
				String[] permissions = withPermissions.requestedPermissions;
				if (permissions != null) {
					for (int i = 0, count = permissions.length; i < count; i++) {
						String permission = permissions[i];
						// Check if AndroidManifest has RECEIVE_BOOT_COMPLETED or WAKE_LOCK permission
						if (permission.contains("RECEIVE_BOOT_COMPLETED")
								|| permission.contains("WAKE_LOCK")) {
							// The match is by substring, so any permission name containing either
							// text counts.
							bootCompletes.add(info);
							if (!AppFlagHelper.isSystemApp(info.applicationInfo)) {
								userBootPackages.add(info);
								visibleNames.add(info.packageName);
							}
							// Stops at the first match, so a package that asks for both
							// permissions is added only once.
							break;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is gone by lookup time is logged and skipped, and the loop goes
				// on.
				e.printStackTrace();
			}
		}
		return bootCompletes;
	}
	
	public ArrayList<String> getEnabledPackages() {
		return enabledPackages;
	}

	public void setShowAll(boolean showAll) {
		if(showAll) {
			shownPackages = bootPackages;
		} else {
			shownPackages = userBootPackages;
		}
		// Update visible packages
		visibleNames = new ArrayList<String>();
		for(PackageInfo info : shownPackages) {
			visibleNames.add(info.packageName);
		}
	}
}

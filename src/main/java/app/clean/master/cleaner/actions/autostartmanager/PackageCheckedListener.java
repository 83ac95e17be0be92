/*
 * Keeps the adapter's shared enabled list in step with one row's checkbox. Checking a box adds the
 * package name, and unchecking removes its first match.
 */
package app.clean.master.cleaner.actions.autostartmanager;

import android.content.pm.PackageInfo;
import android.widget.CompoundButton;

/**
 * Listener that tells adapter when a checkbox has changed its value.
 *
 */
class PackageCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AutoStartAdapter adapter;
	final PackageInfo packageInfo;

	PackageCheckedListener(AutoStartAdapter adapter, PackageInfo packageInfo) {
		this.adapter = adapter;
		this.packageInfo = packageInfo;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!isChecked) {
			for (String packageName : adapter.enabledPackages) {
				if (packageName.equals(packageInfo.packageName)) {
					adapter.enabledPackages.remove(packageName);
					// The loop stops right after removing, so it never goes on over a list it has
					// just changed.
					break;
				}
			}
		} else {
			adapter.enabledPackages.add(packageInfo.packageName);
		}
	}
}

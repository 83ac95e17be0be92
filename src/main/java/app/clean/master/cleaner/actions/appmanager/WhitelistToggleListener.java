/*
 * Toggles one app's whitelist membership from its detail row. It flips the AppInfo flag, adds or
 * removes the package in the adapter's whitelistPackages, and switches the action's label and icon
 * to the opposite action. Both branches fade the tapped view the same way.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Listener for clicks on whitelist add/remove.
 */
class WhitelistToggleListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final AppInfo info;
	final TextView textView;
	
	
	WhitelistToggleListener(AppListAdapter adapter, AppInfo info, TextView textView) {
		this.adapter = adapter;
		this.info = info;
		this.textView = textView;
	}
	
	
	@Override
	public void onClick(View v) {
		// The icon is sized to 32dp converted to pixels; setCompoundDrawables needs these bounds
		// to draw it.
		int pxSizeForDrawable = (int) DisplayUtils.dpToPx(adapter.activity, 32);
		if (info.isWhitelisted()) {
			ViewAnimations.fadeAlpha(adapter.activity, v, true);
			info.setWhitelisted(false);
			adapter.whitelistPackages.remove(info.getPackageName());
			textView.setText(adapter.activity.getString(R.string.add_to_whitelist));
			Drawable addIcon = adapter.activity.getResources().getDrawable(
					R.drawable.ic_whitelist_add);
			addIcon.setBounds(0, 0, pxSizeForDrawable, pxSizeForDrawable);
			textView.setCompoundDrawables(addIcon, null, null, null);
		} else {
			ViewAnimations.fadeAlpha(adapter.activity, v, true);
			info.setWhitelisted(true);
			adapter.whitelistPackages.add(info.getPackageName());
			textView.setText(adapter.activity.getString(R.string.remove_from_whitelist));
			Drawable removeIcon = adapter.activity.getResources().getDrawable(
					R.drawable.ic_whitelist_remove);
			removeIcon.setBounds(0, 0, pxSizeForDrawable, pxSizeForDrawable);
			textView.setCompoundDrawables(removeIcon, null, null, null);
		}
		// Saved after every tap, whichever branch ran, so the stored whitelist follows the
		// in-memory list, the same list the activity holds as ignoredPackages.
		SettingsStore.saveWhitelist(adapter.whitelistPackages,
				adapter.activity);
	}
}

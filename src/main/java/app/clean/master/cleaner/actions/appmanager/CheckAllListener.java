/*
 * Applies the check-all box to every item in the current adapter. Checking marks each item and
 * adds any package not yet selected; unchecking clears each item and removes its package from the
 * selection. The list views are then invalidated so the rows redraw with the new state.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.widget.CompoundButton;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
	final AppManagerActivity activity;
	
	CheckAllListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.adapter.getAppItems() != null) {
			for(AppInfo item:activity.adapter.getAppItems()){
				item.setChecked(isChecked);                
				if(!isChecked){
                    activity.adapter.getSelectedPackages().remove(item.getPackageName());
                } else{
                    // The contains check keeps duplicate package names out of the selection when
                    // some items were already selected.
                    if(!activity.adapter.getSelectedPackages().contains(item.getPackageName())) {
                    	activity.adapter.getSelectedPackages().add(item.getPackageName());
                    }
                }
            }
		}
		activity.appList.invalidateViews();
	}

}

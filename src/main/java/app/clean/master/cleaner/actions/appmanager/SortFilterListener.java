package app.clean.master.cleaner.actions.appmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Listener for the sorter spinner. Positions 0–4 rebuild the adapter with that sort mode, and 5
 * opens the battery usage screen.
 */
class SortFilterListener implements AdapterView.OnItemSelectedListener {

    final AppManagerActivity activity;
	/**
	 * This is the list given to setupSpinners; reloads in refreshList refill it in place.
	 */
	final List items;
	
	SortFilterListener(AppManagerActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}
	
	/**
	 * items is a raw List, so passing it to the adapter is unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {

        case 0:
        	activity.sortMode = position;
        	activity.adapter = new AppListAdapter(activity.getActivity(), items,
        			activity.sortMode, activity.filterMode, activity.ignoredPackages,
        			activity.selectedAppsButtons);
			activity.appList.setAdapter(activity.adapter);
        	break;

        case 1:
        	activity.sortMode = position;
        	activity.adapter = new AppListAdapter(activity.getActivity(), items,
        			activity.sortMode, activity.filterMode, activity.ignoredPackages,
        			activity.selectedAppsButtons);
			activity.appList.setAdapter(activity.adapter);
        	break;

        case 2:
        	activity.sortMode = 2;
        	activity.adapter = new AppListAdapter(activity.getActivity(), items,
        			activity.sortMode, activity.filterMode, activity.ignoredPackages,
        			activity.selectedAppsButtons);
			activity.appList.setAdapter(activity.adapter);
        	break;

        case 3:
        	activity.sortMode = position;
        	activity.adapter = new AppListAdapter(activity.getActivity(), items,
        			activity.sortMode, activity.filterMode, activity.ignoredPackages,
        			activity.selectedAppsButtons);
			activity.appList.setAdapter(activity.adapter);
        	break;

        case 4:
        	// Outside privacy mode the critical permissions are only worked out when a row is drawn,
        	// so they are worked out here for every app before sorting by them.
        	for (AppInfo info : (List<AppInfo>) items) {
        		info.highlightPermissions(null, activity);
        	}
        	activity.sortMode = 4;
        	activity.adapter = new AppListAdapter(activity.getActivity(), items,
        			activity.sortMode, activity.filterMode, activity.ignoredPackages,
        			activity.selectedAppsButtons);
			activity.appList.setAdapter(activity.adapter);
        	break;

        case 5:
			// Only launched if some activity resolves the intent. Otherwise position 5 stays
			// selected and the list is unchanged.
			Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
				activity.startActivity(intent);
				// Resets the spinner to the default position so "5" does not stay selected, which
				// also fires this listener again with position 0.
				activity.sorterSpinner.setSelection(activity.defaultSortPosition);
			}
        	break;

        default:
        	break;
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}

package app.clean.master.cleaner.actions.appmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Listener for the sorter spinner. Positions 0–3 rebuild the adapter with that sort mode, 4 only
 * stores the mode, and 5 opens the battery usage screen.
 */
class SortFilterListener implements AdapterView.OnItemSelectedListener {

    final AppManagerActivity activity;
	/**
	 * This is the list given to setupSpinners; later reloads in refreshList do not update it.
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
        	// The mode is saved without rebuilding, so it takes effect on the next refreshList.
        	activity.sortMode = 4;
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

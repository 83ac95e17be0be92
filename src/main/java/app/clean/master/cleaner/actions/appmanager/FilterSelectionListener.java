/*
 * Applies a new filter when the spinner selection changes. The selected position becomes the
 * activity's filterMode, and a new AppListAdapter is built from the stored item list, which
 * filters and sorts that list again with the current sortMode.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Listener for filter selection changes.
 */
class FilterSelectionListener implements AdapterView.OnItemSelectedListener {
	final AppManagerActivity activity;
	final List items;

	FilterSelectionListener(AppManagerActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		activity.filterMode = position;
		activity.adapter = new AppListAdapter(activity.getActivity(), items,
				activity.sortMode, activity.filterMode, activity.ignoredPackages,
				activity.selectedAppsButtons);
		activity.appList.setAdapter(activity.adapter);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}

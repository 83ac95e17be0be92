/*
 * Keeps the adapter's checkedPackages in step with one row's checkbox and sets the header buttons
 * to match. Ticking adds the package once and enables both buttons. Unticking removes it and
 * disables the buttons only when no package is left checked. Reassigning the header's layout
 * params makes it lay out again.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter adapter;
    /**
     * The group position at bind time, looked up in the adapter's current items when the box
     * changes.
     */
    final int position;


    ItemCheckedListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        AppInfo appInfoItem = adapter.getAppInfo(position);
        appInfoItem.setChecked(isChecked);
        LinearLayout.LayoutParams paramsHeaderButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isChecked) {
            if (!adapter.checkedPackages.contains(appInfoItem.getPackageName())) {
                adapter.checkedPackages.add(appInfoItem.getPackageName());
            }
            adapter.stopAllButton.setEnabled(true);
            adapter.deleteAllButton.setEnabled(true);
        } else {
            // remove(Object) drops the first matching name and does nothing if the name is absent.
            adapter.checkedPackages.remove(appInfoItem.getPackageName());
            if (adapter.checkedPackages.isEmpty()) {
                adapter.stopAllButton.setEnabled(false);
                adapter.deleteAllButton.setEnabled(false);
            }
        }
        adapter.headerLayout.setLayoutParams(paramsHeaderButton);
    } 
}

/*
 * Keeps a file row's checkbox flag, the adapter's shared selection list and the owning group's
 * child count in step, then refreshes the summary line.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.widget.CompoundButton;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkFinderAdapter adapter;
    final JunkFile child;
    final int position;

    ChildCheckListener(JunkFinderAdapter adapter, JunkFile file, int position) {
        this.adapter = adapter;
        this.child = file;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.child.setChecked(isChecked);
        if (isChecked) {
            this.adapter.selectedItems.add(this.child);
            JunkGroup group = (JunkGroup) adapter.getGroup(this.position);
            // The group's count moves by one per toggle. For example, 3 becomes 4 on check and
            // goes back to 3 on uncheck.
            group.setChildCount(group.getChildCount() + 1);
        } else {
            adapter.selectedItems.remove(this.child);
            JunkGroup group = (JunkGroup) adapter.getGroup(this.position);
            group.setChildCount(group.getChildCount() - 1);
        }
        adapter.updateSummary();
    }
}

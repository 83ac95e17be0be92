/*
 * Applies a group checkbox to the shared selection. Checking adds the group and each of its files
 * not yet selected; unchecking removes the group and each of its files that is selected.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.widget.CompoundButton;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkFinderAdapter adapter;
    final JunkGroup group;

    GroupCheckListener(JunkFinderAdapter adapter, JunkGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.group.setChecked(isChecked);
        if (isChecked) {
            adapter.selectedItems.add(this.group);

            // A group whose file list is null changes only its own entry.
            if(this.group.getFiles() != null)
                for(final JunkFile file : this.group.getFiles())
                    if(!adapter.selectedItems.contains(file))
                        adapter.selectedItems.add(file);
        } else {
            adapter.selectedItems.remove(this.group);
            if(this.group.getFiles() != null)
                for(JunkFile file : this.group.getFiles())
                    if(adapter.selectedItems.contains(file))
                        adapter.selectedItems.remove(file);

        }

        adapter.updateSummary();
        // Rebinds the rows so each file checkbox is redrawn from the new selection.
        adapter.getAdapter().notifyDataSetChanged();
    }
}

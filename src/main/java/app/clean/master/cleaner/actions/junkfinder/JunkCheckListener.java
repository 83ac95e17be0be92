/*
 * Keeps a file's checkbox, its group's checked state and the adapter's shared checkedItems
 * collection in step when one junk-file row is toggled. Checking a file can promote its group to
 * checked once every file in it is checked. Unchecking a file demotes its group. For a name
 * containing ".apk" in group 2 or 3, unchecking also demotes the other of those two groups. The
 * whole list is then redrawn so group rows show the new state.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.widget.CompoundButton;

class JunkCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final JunkAdapter parent;

    final JunkFile item;

    /**
     * Position of the item's group in the adapter, used to look the group up on each toggle rather
     * than holding it.
     */
    final int        groupIndex;


    JunkCheckListener(final JunkAdapter parent, final JunkFile item, final int groupIndex)
    {
        this.parent  = parent;
        this.item       = item;
        this.groupIndex = groupIndex;
    }


    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // The file's own flag is set first, so the all-checked scan below already counts this
        // file.
        this.item.setChecked(isChecked);

        if (isChecked)
        {
            this.parent.checkedItems.add(this.item);

            final JunkGroup group = (JunkGroup) this.parent.getGroup(this.groupIndex);

            if (!group.isChecked())
            {
                // Example: a group of three files with two already checked; checking the third
                // leaves the scan with no unchecked file, so the group is marked checked and added
                // as well.
                boolean shouldSelect = true;

                for (final JunkFile listItem : group.getFiles())
                    if (!listItem.isChecked()) shouldSelect = false;

                if (shouldSelect)
                {
                    this.parent.checkedItems.add(group);
                    group.setChecked(true);
                }
            }
        }
        else
        {
            this.parent.checkedItems.remove(this.item);

            final JunkGroup group = (JunkGroup) this.parent.getGroup(this.groupIndex);

            if (group.isChecked())
            {
                for (final JunkFile listItem : group.getFiles())
                    if (!listItem.isChecked()) break;

                group.setChecked(false);
                this.parent.checkedItems.remove(group);
            }

            // Only the groups at indexes 2 and 3 are linked this way; unchecking an ".apk" entry
            // in one clears the checked state of the other.
            if (this.item.getName().contains(".apk") && this.groupIndex == 3)
            {
                final JunkGroup otherGroup = (JunkGroup) this.parent.getGroup(2);

                if (otherGroup.isChecked())
                {
                    for (final JunkFile listItem : otherGroup.getFiles())
                        if (!listItem.isChecked()) break;

                    otherGroup.setChecked(false);
                    this.parent.checkedItems.remove(otherGroup);
                }
            }
            else if (this.item.getName().contains(".apk") && this.groupIndex == 2)
            {
                final JunkGroup otherGroup = (JunkGroup) this.parent.getGroup(3);

                if (otherGroup.isChecked())
                {
                    for (final JunkFile listItem : otherGroup.getFiles())
                        if (!listItem.isChecked()) break;

                    otherGroup.setChecked(false);
                    this.parent.checkedItems.remove(otherGroup);
                }
            }
        }

        // Redraws every visible row, not just this one, because a group header may have changed.
        this.parent.listView.invalidateViews();
    }
}

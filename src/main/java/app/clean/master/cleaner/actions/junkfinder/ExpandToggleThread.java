/*
 * Posted to a Handler, not started, so run() executes on that Handler's thread. It collapses or
 * expands the group according to the state captured when the row was bound.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.widget.ExpandableListView;

class ExpandToggleThread extends Thread {
    final GroupClickListener click;

    ExpandToggleThread(GroupClickListener click) {
        this.click = click;
    }

    public void run() {
        if (this.click.expanded) {
            ((ExpandableListView) this.click.group).collapseGroup(this.click.groupPosition);
        } else {
            ((ExpandableListView) this.click.group).expandGroup(this.click.groupPosition);
        }
    }
}

/*
 * Handles a tap on a group row by fading it and then, 200 ms later, expanding or collapsing the
 * group.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.clean.master.cleaner.utils.ViewAnimations;

class GroupClickListener implements View.OnClickListener {
    final JunkFinderAdapter adapter;
    /**
     * Expanded state captured when the row was bound. The toggle acts on this value, not on the
     * list's current state.
     */
    final boolean expanded;
    final ViewGroup group;
    final int groupPosition;

    GroupClickListener(JunkFinderAdapter adapter, boolean isExpanded, ViewGroup viewGroup, int position) {
        this.adapter = adapter;
        this.expanded = isExpanded;
        this.group = viewGroup;
        this.groupPosition = position;
    }

    public void onClick(View view) {
        ViewAnimations.fadeAlpha(this.adapter.context, view, true);
        new Handler().postDelayed(new ExpandToggleThread(this), 200L);
    }
}

/*
 * Opens the adapter's file menu for one junk-file row on a long press, passing along the row's
 * group index and container view.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;
import android.view.ViewGroup;

class JunkLongClickListener implements View.OnLongClickListener
{
    final JunkAdapter parent;

    final JunkFile item;

    final int groupIndex;

    final ViewGroup  container;


    JunkLongClickListener(final JunkAdapter parent, final JunkFile item, final int groupIndex, final ViewGroup container)
    {
        this.parent     = parent;
        this.item       = item;
        this.groupIndex = groupIndex;
        this.container  = container;
    }


    @Override
    public boolean onLongClick(final View v)
    {
        this.parent.showFileMenu(this.item, this.groupIndex, this.container);
        // Returning false reports the long press to the platform as not consumed.
        return false;
    }
}

/*
 * Flips one package's kept state in the adapter's map on a tap, swaps the row icon to match and
 * marks the adapter changed.
 */
package app.clean.master.cleaner.actions.oneclicksettings;

import android.view.View;
import android.widget.ImageView;

class WhitelistToggleListener implements View.OnClickListener
{
    final WhitelistAdapter adapter;

    final String      packageName;

    final ImageView   icon;


    WhitelistToggleListener(final WhitelistAdapter adapter, final String packageName, final ImageView icon)
    {
        this.adapter     = adapter;
        this.packageName = packageName;
        this.icon        = icon;
    }


    @Override
    public void onClick(final View v)
    {
        // getView puts the map entry before attaching this listener, so the lookup here finds a
        // value. Example: true becomes false and the icon becomes the add icon.
        if (this.adapter.checkedMap.get(this.packageName))
        {
            this.adapter.checkedMap.put(this.packageName, false);
            this.adapter.setIconState(this.icon, false);
        }
        else
        {
            this.adapter.checkedMap.put(this.packageName, true);
            this.adapter.setIconState(this.icon, true);
        }
        this.adapter.changed = true;
    }
}

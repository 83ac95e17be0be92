/*
 * Feeds the whitelist screen's list with one row per stored package name, showing the app's icon
 * and label and a toggle icon. Rows are matched to apps by scanning the installed-package list
 * fetched once in the constructor. The adapter keeps a map from package name to kept-or-dropped
 * state, filled the first time a row is drawn, plus a changed flag. WhitelistToggleListener writes
 * both, and the settings activity reads them when it saves.
 */
package app.clean.master.cleaner.actions.oneclicksettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.clean.master.cleaner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhitelistAdapter extends BaseAdapter
{
    private Context                   context;

    private ArrayList<String>         packageNames;

    private PackageManager            packageManager;

    private List<PackageInfo>         installedPackages;

    /**
     * Maps a package name to whether it stays whitelisted, where true means kept; only packages
     * that were drawn and found installed get an entry.
     */
    HashMap<String, Boolean> checkedMap;

    /**
     * Set by WhitelistToggleListener on any tap and never reset here.
     */
    boolean                   changed = false;


    public WhitelistAdapter(final Context context, final ArrayList<String> objects)
    {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0; otherwise the caller's list is
        // used directly, not copied.
        if (objects == null) this.packageNames = new ArrayList<String>();
        else this.packageNames = objects;
        this.packageManager = this.context.getPackageManager();

        // Fetched once, so apps installed or removed later are not seen by this adapter.
        this.installedPackages = this.packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

        this.checkedMap = new HashMap<String, Boolean>();
    }

    @Override
    public View getView(final int index, final View view, final ViewGroup parent)
    {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.whitelist_item, null);

        if (this.getItemPackage(index) != null)
        {
            final String currentPackageName = this.getItemPackage(index);

            final ImageView appIcon = (ImageView) v.findViewById(R.id.ivAppLauncherIcon);
            final TextView appName = (TextView) v.findViewById(R.id.tvAppName);
            final ImageView addToWhitelist = (ImageView) v.findViewById(R.id.ivAddToWhitelist);

            // Linear scan over every installed package; a name with no match leaves the row's icon
            // and label as inflated, with no toggle listener and no map entry.
            for (final PackageInfo packageInfo : this.installedPackages)
            {
                if (packageInfo.packageName.equals(currentPackageName))
                {
                    appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(this.packageManager));
                    appName.setText(this.packageManager.getApplicationLabel(packageInfo.applicationInfo));

                    // The first draw defaults a package to kept, and later redraws keep the
                    // toggled value.
                    if (!this.checkedMap.containsKey(currentPackageName)) this.checkedMap.put(currentPackageName, true);

                    if (this.checkedMap.get(currentPackageName)) this.setIconState(addToWhitelist, true);
                    else this.setIconState(addToWhitelist, false);

                    addToWhitelist.setOnClickListener(new WhitelistToggleListener(this, currentPackageName, addToWhitelist));
                }
            }
        }
        return v;
    }


    final void setIconState(final ImageView image, final boolean checked)
    {
        // The remove icon marks a package that is still kept; the add icon marks one toggled off.
        if (checked) image.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_remove));
        else image.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_add));
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public int getCount()
    {
        return this.packageNames.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return this.packageNames.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        // Always 0, paired with hasStableIds returning false.
        return 0;
    }


    public String getItemPackage(final int index)
    {
        return this.packageNames.get(index);
    }

    public HashMap<String, Boolean> getCheckedMap()
    {
        return this.checkedMap;
    }

    public boolean isChanged()
    {
        return this.changed;
    }
}

/*
 * Settings screen for one-click clean-up, with three checkboxes and a list of whitelisted
 * packages. Each time the screen resumes, it reloads the stored settings and the whitelist and
 * rebuilds the views and adapter from them. Each time it pauses, it writes back what changed. The
 * three flags are saved only if any differs from its loaded value, and the whitelist is rewritten
 * only if the adapter reports a toggle, keeping the packages not toggled off.
 */
package app.clean.master.cleaner.actions.oneclicksettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.HashMap;

public class OneClickCleanUpSettingsActivity extends Activity
{
    /**
     * Set in onResume and read by this screen's listeners, such as WhitelistAddListener.
     */
    Context             appContext;

    private CheckBox    cleanCacheBox, endAppsBox, whitelistBox;

    private ListView    whitelistView;

    private Button      addAppsButton;

    private ArrayList<String> whitelist;

    private SettingsStore settings;


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.one_click_clean_up_settings);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ViewAnimations.setStatusBarColor(this, this.getResources().getColor(R.color.purple_dark));

        // Loading here rather than in onCreate means a return from another screen picks up newly
        // stored values; each resume also builds a fresh adapter, so its toggle state starts over
        // after every pause and save.
        this.settings = new SettingsStore();
        this.settings.loadSettings(this);

        this.appContext = this;

        this.whitelist = SettingsStore.loadWhitelist(this.appContext);

        this.bindViews();
    }

    @Override
    public void onPause()
    {
        // Runs on every pause, including when leaving for the app picker, so choices are stored
        // before onResume reloads them.
        this.saveSettings();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void bindViews()
    {
        this.cleanCacheBox  = (CheckBox) this.findViewById(R.id.cbCleanCache);
        this.endAppsBox     = (CheckBox) this.findViewById(R.id.cbEndApps);
        this.whitelistBox   = (CheckBox) this.findViewById(R.id.cbUseWhitelist);

        this.whitelistView = (ListView) this.findViewById(R.id.lvWhitelist);

        this.addAppsButton = (Button) this.findViewById(R.id.btnAddMoreApps);

        this.cleanCacheBox.setChecked(this.settings.isOneClickCleanCacheChecked());
        this.endAppsBox.setChecked(this.settings.isOneClickEndAppsChecked());
        this.whitelistBox.setChecked(this.settings.isUseWhitelistChecked());

        this.addAppsButton.setOnClickListener(new WhitelistAddListener(this));

        this.whitelistView.setAdapter(new WhitelistAdapter(this.appContext, this.whitelist));

        // The empty-list message shows only when the whitelist has no entries; the adapter counts
        // every stored name, installed or not.
        if (this.whitelistView.getAdapter().getCount() < 1) this.findViewById(R.id.tvEmptyList).setVisibility(View.VISIBLE);
        else this.findViewById(R.id.tvEmptyList).setVisibility(View.GONE);

        ViewAnimations.setupClickAnimation(this, this.findViewById(R.id.reLaTitle), this);
    }

    private void saveSettings()
    {
        // Example: if only the whitelist box changed from on to off, the condition holds, all
        // three flags are written, and the settings are saved once.
        if (this.cleanCacheBox.isChecked() != this.settings.isOneClickCleanCacheChecked() ||
            this.endAppsBox.isChecked() != this.settings.isOneClickEndAppsChecked() ||
            this.whitelistBox.isChecked() != this.settings.isUseWhitelistChecked())
        {
            this.settings.setOneClickCleanCacheChecked(this.cleanCacheBox.isChecked());
            this.settings.setOneClickEndAppsChecked(this.endAppsBox.isChecked());
            this.settings.setUseWhitelistChecked(this.whitelistBox.isChecked());

            this.settings.saveSettings(this.appContext);
        }

        // isChanged turns true after any toggle, even one undone by a second tap, so the list may
        // be rewritten with the same contents.
        if (((WhitelistAdapter) this.whitelistView.getAdapter()).isChanged())
        {
            final HashMap<String, Boolean> checkedMap = ((WhitelistAdapter) this.whitelistView.getAdapter()).getCheckedMap();
            // Example: whitelist [a, b, c] with map {a=true, b=false} keeps [a, c].
            final ArrayList<String> keptPackages = new ArrayList<String>();

            for (final String packageName : this.whitelist)
            {
                // Only packages toggled off are dropped; those never drawn, or not installed, have
                // no map entry and are kept.
                if (checkedMap.get(packageName) == null || checkedMap.get(packageName))
                {
                    Log.d("PO (OCCUSA)", "!= null " + packageName);
                    keptPackages.add(packageName);
                }
            }

            SettingsStore.saveWhitelist(keptPackages, this.appContext);
        }
    }

}

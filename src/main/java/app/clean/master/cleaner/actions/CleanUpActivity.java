/*
 * Hosts the clean-up screen. It binds four action buttons to listener classes, each of which holds
 * a reference back to this activity, shows how many background processes are running, and loads an
 * interstitial ad that the listeners show once it is ready. The listeners read and write its
 * package-visible views and the ad directly, so those fields must be bound in onCreate. The three
 * result panels share one hide routine, hideResults, which the cleaning listeners call before
 * showing their own panel.
 */
package app.clean.master.cleaner.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CleanUpActivity extends Activity {

    TextView cacheResultText;
    TextView endAppsResultText;
    LinearLayout cacheResultLayout;
    LinearLayout endAppsResultLayout;
    /**
     * Filled here at start-up and rewritten by EndAppsListener after processes are ended.
     */
    TextView runningProcessesText;
    private TextView historyResultText;
    private LinearLayout historyResultLayout;
    /**
     * Set to this activity in onCreate and handed to the view animation helpers by this class and
     * its listeners.
     */
    Context context;

    private TextView cleanCacheButton;
    private TextView endAppsButton;
    private TextView findJunkFilesButton;
    private TextView autoStartManagerButton;

    /**
     * Created and loaded in onCreate. Every listener checks isLoaded before calling show, so a
     * click before loading finishes shows no ad.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clean_up);
        context = this;

        // Listeners are attached here, before the ad exists. Clicks are only delivered after
        // onCreate returns, and by then interstitialAd is set.
        initViews();
        ViewAnimations.setupClickAnimation(this, findViewById(R.id.reLaTitle), this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads_id));

        final AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);

        if(interstitialAd.isLoaded())
            interstitialAd.show();
        loadAd();
    }

    private void loadAd()
    {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    private void initViews() {
        bindViews();
        showRunningProcesses();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the colour is applied again after returning from the screens
        // the listeners open.
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.amber_purple_dark));
        super.onResume();
    }

    private void showRunningProcesses() {
        runningProcessesText = (TextView) findViewById(R.id.tvRunningBackgroundProcesses);
        // The count is read once here; EndAppsListener rewrites the same text after it ends
        // processes.
        runningProcessesText.setText(getString(R.string.running_background_processes) +
                ": " +
                ProcessCleaner.getRunningProcessCount(getBaseContext()));
    }

    private void bindViews() {
        cleanCacheButton = (TextView) findViewById(R.id.btnCleanCache);
        endAppsButton = (TextView) findViewById(R.id.btnEndApps);
        findJunkFilesButton = (TextView) findViewById(R.id.btnFindJunkFiles);
        autoStartManagerButton = (TextView) findViewById(R.id.btnAutoStartManager);
        cacheResultText = (TextView) findViewById(R.id.tvResultCache);
        historyResultText = (TextView) findViewById(R.id.tvResultHistory);
        endAppsResultText = (TextView) findViewById(R.id.tvResultEndApps);
        cacheResultLayout = (LinearLayout) findViewById(R.id.liLaResultCache);
        historyResultLayout = (LinearLayout) findViewById(R.id.liLaResultHistory);
        endAppsResultLayout =  (LinearLayout) findViewById(R.id.liLaResultEndApps);

        cleanCacheButton.setOnClickListener(new CacheCleanListener(this));
        endAppsButton.setOnClickListener(new EndAppsListener(this));
        findJunkFilesButton.setOnClickListener(new JunkFinderLauncher(this));
        autoStartManagerButton.setOnClickListener(new AutoStartManagerLauncher(this));
    }

    /**
     * Fades out only panels that are currently VISIBLE, so a panel that is already GONE is not
     * animated again. It is package-visible so the cleaning listeners can call it before showing
     * their own result.
     */
    final void hideResults() {
        if (endAppsResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeAndSetVisibility(context, endAppsResultLayout, false, View.GONE);
        }
        if (cacheResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeAndSetVisibility(context, cacheResultLayout, false, View.GONE);
        }
        if (historyResultLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeAndSetVisibility(context, historyResultLayout, false, View.GONE);
        }
    }

    /**
     * Returns this activity, so listeners that keep it as a field can pass it where an Activity or
     * Context is expected.
     */
    public CleanUpActivity getActivity() {
        return this;
    }
}

/*
 * Main screen that shows a banner ad, preloads an interstitial, and hosts a two-page ViewPager of
 * OneClickFragment pages. onCreate sets the context fields first, because the click listeners it
 * attaches read activity.context later. The info, recommend and settings buttons each get a
 * listener holding this activity. onResume and onPause keep the static resumed flag and the
 * ListenerHub "start"/"stop" broadcasts in step. Back presses are routed by the static
 * backPressStage, which other code can set.
 */
package app.clean.master.cleaner.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.ads.AdController;
import app.clean.master.cleaner.callbacks.ListenerHub;
import app.clean.master.cleaner.dialogs.PermissionDialog;
import app.clean.master.cleaner.main.listeners.OneClickFragment;
import app.clean.master.cleaner.notification.ReminderService;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.PermissionHelper;
import app.clean.master.cleaner.utils.AnalyticsHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity {

    private final int permissionRequestCode = 123;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Context appContext;
    Context context;
    /**
     * Set in onCreate on API 23 and later; onResume keeps asking for permissions until
     * PermissionHelper returns false.
     */
    private boolean permissionPending = false;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageButton infoButton;
    private ImageButton recommendButton;
    private ImageButton settingsButton;
    private UsageStats cleanupStats;
    InterstitialAd interstitialAd;
    private ScrollView adsScrollView;
    private Button moreAppsButton;
    private ImageButton closeAdsButton;

    private AdController adController;
    private RelativeLayout moreAppsAdLayout;
    private PermissionDialog permissionDialog;
    /**
     * Static mirror of the resume state, set true in onResume and false in onPause.
     */
    public static boolean resumed = false;
    /**
     * Read by onBackPressed: 0 finishes the activity, 1 broadcasts "back_pressed_close_result" and
     * resets to 0, and any other value makes back do nothing beyond the interstitial check.
     */
    public static int backPressStage = 0;
    private boolean isPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The banner gets its own request; the interstitial below is built with a separate
        // request.
        AdView ad = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.big_ads_id));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        // Both fields point at this activity; they must be set before the listeners below run,
        // because those listeners read context.
        context = this;
        appContext = this;

        SettingsStore.restoreSettingsIfNeeded(context);

        cleanupStats = new UsageStats(context);

        // Schedule reminder
        ReminderService.scheduleReminder(context);

        // Info button handling
        infoButton = (ImageButton) findViewById(R.id.btnInfo);
        // Each listener keeps a reference to this activity instead of capturing local state.
        infoButton.setOnClickListener(new MainInfoClickListener(this));

        // Recommend button handling
        recommendButton = (ImageButton) findViewById(R.id.btnRecommendThisApp);
        recommendButton.setOnClickListener(new RecommendClickListener(this));

        // Settings button handling
        settingsButton = (ImageButton) findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        setupViewPager();
        bindMoreAdsViews();

        // Analytics start only when DisplayUtils.shouldStartBackgroundCheck approves for this
        // context.
        if (DisplayUtils.shouldStartBackgroundCheck(context))
            startBackgroundCheck();

        // The permission request is deferred to onResume rather than made here during creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionPending = true;
        }
    }

    private void startBackgroundCheck() {
        AnalyticsHelper.initAnalytics(context);
    }

    private void bindMoreAdsViews() {
        moreAppsAdLayout = (RelativeLayout) findViewById(R.id.reLaMoreAppsAd);
        adsScrollView = (ScrollView) findViewById(R.id.svAds);
        moreAppsButton = (Button) findViewById(R.id.btnMoreApps);
        closeAdsButton = (ImageButton) findViewById(R.id.btnCloseAds);
    }

    private void setupViewPager() {

        // Each call builds a new adapter over freshly created fragments, so onConfigurationChanged
        // gets new page instances.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), createFragmentList());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The helper's return value replaces the flag; a true result means another request is made
        // on the next resume.
        if (permissionPending)
            permissionPending = PermissionHelper.checkAndRequestPermissions(this, permissionDialog);

        setResumed(true);
        // The resumed flag is set before "start" goes out, and onPause sends "stop" before
        // clearing it, so listeners see a consistent flag.
        ListenerHub.broadcast("start");
    }

    @Override
    protected void onPause() {
        ListenerHub.broadcast("stop");
        setResumed(false);
        super.onPause();
    }

    /**
     * Page order fixes the pager positions: "FragmentAction" is position 0 and "FragmentInfo" is
     * position 1.
     */
    private List<Fragment> createFragmentList() {
        List<Fragment> pages = new ArrayList<>();
        pages.add(OneClickFragment.newInstance("FragmentAction"));
        pages.add(OneClickFragment.newInstance("FragmentInfo"));

        return pages;
    }

    public MainActivity getActivity() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pager is rebuilt after a configuration change instead of keeping the old adapter.
        setupViewPager();
    }


    public static void setResumed(boolean resumed) {
        MainActivity.resumed = resumed;
    }

    @Override
    public void onBackPressed() {
        // Back only navigates when no more-apps ad is being shown
        if (moreAppsAdLayout == null || moreAppsAdLayout.getVisibility() == View.GONE || adController == null) {
            // A visible help screen takes the back press first and is hidden without finishing.
            if (findViewById(R.id.reLaHelpScreen) != null && findViewById(R.id.reLaHelpScreen).getVisibility() == View.VISIBLE) {
                findViewById(R.id.reLaHelpScreen).setVisibility(View.GONE);
            } else if (backPressStage == 0) {
                finish();
            } else if (backPressStage == 1) {
                ListenerHub.broadcast("back_pressed_close_result");
                backPressStage = 0;
            }
        }
        // This check sits outside the branch above, so a loaded interstitial is shown on every
        // back press, including right after finish().
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}

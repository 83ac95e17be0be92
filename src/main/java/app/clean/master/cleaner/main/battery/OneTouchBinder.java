/*
 * Fills the one-touch speed-up result screen. bindOneTouchSummary sets the freed memory and cache
 * figures and chooses between the all-done card and the detail view. It then hands the closed apps
 * to bindClosedApps through ResultViewBinder.bindAppList. bindClosedApps turns each closed app
 * into a tappable icon, splits the icons into a system row and a user row, and updates the
 * persisted per-package kill counts. bindWhitelistButton later fills the details panel that an
 * icon tap opens. Every method works on views looked up by id inside the given result layout.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.AppFlagHelper;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ViewAnimations;
import app.clean.master.cleaner.views.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helper for binding One-Touch / cleanup results to UI.
 */
public class OneTouchBinder {

    /**
     * Both icon rows are emptied first, so calling this twice rebuilds the rows instead of
     * duplicating icons. The app list is deduplicated in place, which changes the caller's list
     * too.
     */
    public static void bindClosedApps(Context context, RelativeLayout resultLayout, ArrayList<ApplicationInfo> closedApps) {
        // The counts are loaded once, bumped in memory for each app, and written back once after
        // the loop.
        HashMap<String, Integer> killCounts = PersistedAppLists.loadKilledCounts(context);

        FlowLayout systemAppsLayout = (FlowLayout) resultLayout.findViewById(R.id.flLaClosedSystemAppsIcons);
        FlowLayout userAppsLayout = (FlowLayout) resultLayout.findViewById(R.id.flLaClosedUserAppsIcons);
        systemAppsLayout.removeAllViews();
        userAppsLayout.removeAllViews();

        // One LayoutParams object is shared by every icon. Its 100 by 100 size is overwritten with
        // iconSize below, which writes the same values into the shared object for each icon.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        lp.setMargins(8, 5, 8, 10);
        RelativeLayout additionalAppInfo = (RelativeLayout) resultLayout.findViewById(R.id.reLaAdditionalAppInfo);
        ImageButton closeInfoButton = (ImageButton) resultLayout.findViewById(R.id.btnCloseAppInfos);
        int iconSize = (int) DisplayUtils.dpToPx(context, 34);
        ArrayList<String> whitelist = SettingsStore.loadWhitelist(context);
        int iconPadding = (int) DisplayUtils.dpToPx(context, 3);
        ResultViewBinder.removeDuplicates(closedApps);
        int count = 0;
        for (ApplicationInfo app : closedApps) {
            // The count is bumped for each unique package, including packages whose icon fails to
            // load and so never appear on screen.
            PersistedAppLists.incrementCount(killCounts, app.packageName);
            ImageView appIcon = new ImageView(context);
            Drawable icon = app.loadIcon(context.getPackageManager());
            if (icon != null) {
                appIcon.setImageDrawable(icon);
                appIcon.setLayoutParams(lp);
                appIcon.getLayoutParams().height = iconSize;
                appIcon.getLayoutParams().width = iconSize;
                // The top padding is half the side padding using integer division, and the bottom
                // padding is zero. For example, with iconPadding of 7 px the padding is 7, 3, 7,
                // 0.
                appIcon.setPadding(iconPadding, iconPadding / 2, iconPadding, 0);
                appIcon.setOnClickListener(new AppIconClickListener(context, appIcon, additionalAppInfo, app, whitelist, resultLayout));
                // AppFlagHelper decides the row, and each shown app goes into exactly one of the
                // two rows.
                if (AppFlagHelper.isSystemApp(app)) {
                    systemAppsLayout.addView(appIcon);
                } else {
                    userAppsLayout.addView(appIcon);
                }
                appIcon.requestLayout();
                // count only includes apps whose icon loaded, so it can be lower than the size of
                // closedApps.
                count++;
                // Set inside the loop, so the panel's close button gets a listener only when at
                // least one icon was added.
                closeInfoButton.setOnClickListener(new CloseInfoListener(context, resultLayout, additionalAppInfo));
            }
        }
        PersistedAppLists.saveKilledCounts(killCounts, context);
        resultLayout.findViewById(R.id.tvClosedAppsCountText).setVisibility(View.VISIBLE);
        resultLayout.findViewById(R.id.tvClosedAppsCount).setVisibility(View.VISIBLE);
        ((TextView) resultLayout.findViewById(R.id.tvClosedAppsCount)).setText("" + count);
        // An empty row hides both the row and its label, so a result with only user apps shows no
        // system heading.
        if (userAppsLayout.getChildCount() == 0) {
            userAppsLayout.setVisibility(View.GONE);
            resultLayout.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.GONE);
        } else {
            userAppsLayout.setVisibility(View.VISIBLE);
            resultLayout.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.VISIBLE);
        }
        if (systemAppsLayout.getChildCount() == 0) {
            resultLayout.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.GONE);
            systemAppsLayout.setVisibility(View.GONE);
        } else {
            resultLayout.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.VISIBLE);
            systemAppsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * summary.freedCacheSize must be non-empty and summary.closableApps must be non-null, because
     * both are read here without checks.
     */
    public static void bindOneTouchSummary(Context context, RelativeLayout resultLayout, ScanSummary summary, LinearLayout cleanLayout) {
        ((TextView) resultLayout.findViewById(R.id.tvTitle)).setText(context.getString(R.string.one_click_speed_up));
        TextView closedAppsCountView = (TextView) resultLayout.findViewById(R.id.tvClosedAppsCount);
        TextView closedAppsCountLabel = (TextView) resultLayout.findViewById(R.id.tvClosedAppsCountText);
        TextView historyClearedLabel = (TextView) resultLayout.findViewById(R.id.tvHistoryIsCleared);
        TextView freedCacheLabel = (TextView) resultLayout.findViewById(R.id.tvFreedCache);
        TextView freedCacheTitle = (TextView) resultLayout.findViewById(R.id.tvFreedCacheText);
        LinearLayout horizontalAppList = (LinearLayout) resultLayout.findViewById(R.id.liLaHoriScrollviews);
        ImageButton shareButton = (ImageButton) resultLayout.findViewById(R.id.btnShareOneTouch);
        ((TextView) resultLayout.findViewById(R.id.tvNewFreeMemory)).setText(summary.freedMemorySize);
        // A size whose first character is '0', such as the default "0 B", counts as nothing freed
        // and hides both cache views.
        if (summary.freedCacheSize.charAt(0) == '0') {
            freedCacheTitle.setVisibility(View.GONE);
            freedCacheLabel.setVisibility(View.GONE);
        } else {
            freedCacheTitle.setVisibility(View.VISIBLE);
            freedCacheLabel.setVisibility(View.VISIBLE);
            freedCacheLabel.setText(summary.freedCacheSize);
        }
        // The history line is never shown on the one-touch screen.
        historyClearedLabel.setVisibility(View.GONE);
        ViewAnimations.slideIn(context, resultLayout);
        cleanLayout.setVisibility(View.VISIBLE);
        // The share button appears only when at least one app was closed.
        if (summary.closableApps.size() < 1) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
        // The all-done card appears only when no app was closed, no cache was freed and
        // hasCleanedItems is false. Any one of these switches to the detail view with the icon
        // rows.
        if (summary.closableApps.size() == 0 && summary.freedCacheSize.charAt(0) == '0' && !summary.hasCleanedItems) {
            setAllDoneVisible(context, resultLayout, true);
            horizontalAppList.setVisibility(View.GONE);
            closedAppsCountLabel.setVisibility(View.GONE);
            closedAppsCountView.setVisibility(View.GONE);
        } else {
            setAllDoneVisible(context, resultLayout, false);
            horizontalAppList.setVisibility(View.VISIBLE);
            ResultViewBinder.bindAppList(context, resultLayout, summary.closableApps);
        }
        // The listener is set even while the button is hidden, so it is ready when a later bind
        // makes the button visible.
        shareButton.setOnClickListener(new ShowDialogListener(context, summary));
    }

    /**
     * Shows exactly one of the all-done card and the detail block; passing true picks the card.
     */
    public static void setAllDoneVisible(Context context, RelativeLayout resultLayout, boolean allDone) {
        LinearLayout allDoneLayout = (LinearLayout) resultLayout.findViewById(R.id.liLaAllDone);
        RelativeLayout infoLayout = (RelativeLayout) resultLayout.findViewById(R.id.reLaResultInfoOneTouchDetails);
        if (allDone) {
            allDoneLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {
            allDoneLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void bindWhitelistButton(final Context context, RelativeLayout resultLayout, ApplicationInfo app, Drawable icon, int mode, ImageView iconView, final ArrayList<String> savedPackageNames, HashMap<String, Integer> appCountsMap) {
        TextView addToWhitelistText = (TextView) resultLayout.findViewById(R.id.tvAddToWhitelist);
        Drawable whitelistIcon = context.getResources().getDrawable(R.drawable.ic_whitelist_add);
        // The padding, icon and text are reset on each call, so every app's panel opens in the
        // add-to-whitelist state.
        addToWhitelistText.setPadding(20, 0, 0, 0);
        addToWhitelistText.setCompoundDrawablesWithIntrinsicBounds(whitelistIcon, null, null, null);
        addToWhitelistText.setText(context.getString(R.string.add_to_whitelist));
        ((ImageView) resultLayout.findViewById(R.id.ivTitleAppIcon)).setImageDrawable(icon);
        ((TextView) resultLayout.findViewById(R.id.tvAppName)).setText(context.getPackageManager().getApplicationLabel(app));
        ((TextView) resultLayout.findViewById(R.id.tvPackageName)).setText(app.packageName + " (" + PersistedAppLists.getCount(appCountsMap, app.packageName) + "x )");
        // A new listener is created per bind, tying the action to this app and to the shared saved
        // package list.
        resultLayout.findViewById(R.id.tvAddToWhitelist).setOnClickListener(new WhitelistClickListener(savedPackageNames, app, context));
    }
}

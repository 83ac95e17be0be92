/*
 * Routes result data to the view-building code for each screen and builds the storage-space screen
 * itself. Most methods forward to OneTouchBinder, RamListBuilder or BatteryCard. bindSpace reads
 * the four volume sizes from the summary and fills the text views at once. It then posts a
 * SpaceAnimationTask 200 ms later to animate the round gauges and the used-space bar.
 * removeDuplicates is shared with OneTouchBinder to collapse the closed-app list to one entry per
 * package.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;
import app.clean.master.cleaner.views.RoundInfoView;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultViewBinder {

    public static void bindAppList(Context context, RelativeLayout layout, ArrayList<ApplicationInfo> apps) {
        OneTouchBinder.bindClosedApps(context, layout, apps);
    }

    public static void bindAppInfo(Context context, RelativeLayout layout, ApplicationInfo app,
                                   Drawable icon, int mode, ImageView iconView, ArrayList<String> whitelist) {
        HashMap<String, Integer> killCounts = PersistedAppLists.loadKilledCounts(context);
        // Mode 0 is the one-touch panel; every other value goes to RamListBuilder.
        if (mode == 0) {
            OneTouchBinder.bindWhitelistButton(context, layout, app, icon, mode, iconView, whitelist, killCounts);
        } else {
            RamListBuilder.bindRamAppDetails(context, layout, app, icon, mode, iconView, whitelist, killCounts);
        }
    }

    public static void bindOneTouch(Context context, RelativeLayout layout, ScanSummary summary, LinearLayout oneTouchLayout) {
        OneTouchBinder.bindOneTouchSummary(context, layout, summary, oneTouchLayout);
    }

    /**
     * Shows the battery panel: BatteryCard binds it, the layout slides in, and then the panel
     * becomes visible.
     */
    public static void showAllDone(Context context, RelativeLayout layout, LinearLayout batteryLayout) {
        new BatteryCard().bind(context, layout);
        ViewAnimations.slideIn(context, layout);
        batteryLayout.setVisibility(View.VISIBLE);
    }

    public static void bindRam(Context context, RelativeLayout layout, LinearLayout ramLayout, ScanSummary summary) {
        RamListBuilder.populateRamList(context, layout, ramLayout, summary);
    }

    public static void bindSpace(RelativeLayout layout, final Context context, ScanSummary summary, LinearLayout spaceLayout) {
        RoundInfoView internalView = (RoundInfoView) layout.findViewById(R.id.infoViewInternal);
        RoundInfoView externalView = (RoundInfoView) layout.findViewById(R.id.infoViewExternal);
        TextView externalLabel = (TextView) layout.findViewById(R.id.tvExternal);
        TextView internalLabel = (TextView) layout.findViewById(R.id.tvInternal);
        TextView resultExternalTotal = (TextView) layout.findViewById(R.id.tvResultSpaceTotalExternal);
        TextView resultExternalFree = (TextView) layout.findViewById(R.id.tvResultSpaceFreeExternal);
        TextView resultInternalTotal = (TextView) layout.findViewById(R.id.tvResultSpaceTotalInternal);
        TextView resultInternalFree = (TextView) layout.findViewById(R.id.tvResultSpaceFreeInternal);
        LinearLayout externalSpaceLayout = (LinearLayout) layout.findViewById(R.id.liLaExternal);
        LinearLayout internalSpaceLayout = (LinearLayout) layout.findViewById(R.id.liLaInternalSpacePanel);
        View usedSpaceBar = layout.findViewById(R.id.vTotalUsedSpace);
        View usedSpaceBackground = layout.findViewById(R.id.vTotalUsedSpaceBackground);
        // The division runs in long arithmetic before the value is widened, so each value is a
        // whole number of MiB. For example, 1,610,612,736 bytes becomes 1536.0.
        double internalFreeDouble = summary.internalFree / 1024L / 1024L;
        double internalTotalDouble = summary.internalTotal / 1024L / 1024L;
        double externalFreeDouble = summary.externalFree / 1024L / 1024L;
        double externalTotalDouble = summary.externalTotal / 1024L / 1024L;
        // The total-free text is formatted from the exact byte sums, not from the truncated
        // megabyte values.
        String totalFreeFormatted = SizeFormatter.formatBytes(summary.internalFree + summary.externalFree);
        double totalMb = externalTotalDouble + internalTotalDouble;
        double freeMb = externalFreeDouble + internalFreeDouble;
        // The bar and the total-free text stay hidden until SpaceAnimationTask and
        // ProgressBarAnimationTask reveal them.
        usedSpaceBar.setVisibility(View.INVISIBLE);
        final TextView totalFreeView = (TextView) layout.findViewById(R.id.tvTotalFree);
        totalFreeView.setVisibility(View.GONE);
        resultInternalTotal.setText(SizeFormatter.formatBytes(summary.internalTotal));
        resultInternalFree.setText(SizeFormatter.formatBytes(summary.internalFree) + " " + context.getString(R.string.is_free));
        resultExternalTotal.setText(SizeFormatter.formatBytes(summary.externalTotal));
        resultExternalFree.setText(SizeFormatter.formatBytes(summary.externalFree) + " " + context.getString(R.string.is_free));
        // Percentage of free space; the round views show the used part (100 - percent)
        double internalFreePercent = 10.0d * (internalFreeDouble * 10.0d / internalTotalDouble);
        totalFreeView.setText(context.getString(R.string.total_free) + ": " + totalFreeFormatted);
        // The slide-out animation is only built here; SpaceAnimationTask starts it on the bar
        // unless the bar carries a tag.
        TranslateAnimation slideAnimation = ViewAnimations.slideOutOfView(usedSpaceBackground, usedSpaceBar, 0.0f);
        // Same formula as the internal value, free divided by total times 100. For example, 8192
        // MB free of 32768 MB gives 25.0. A zero total yields NaN or infinity, and
        // SpaceAnimationTask hides a volume of size zero instead of drawing that value.
        double externalFreePercent = 10.0d * externalFreeDouble / externalTotalDouble * 10.0d;
        if (internalTotalDouble != 0.0d && externalTotalDouble != 0.0d) {
            ((LinearLayout) layout.findViewById(R.id.liLaInternalAndExternal)).setWeightSum(1.0f);
        } else {
            ((LinearLayout) layout.findViewById(R.id.liLaInternalAndExternal)).setWeightSum(0.8f);
        }
        externalView.setVisibility(View.VISIBLE);
        internalView.setVisibility(View.VISIBLE);
        // Posted 200 ms later; SpaceAnimationTask reads the gauge heights at that point. The label
        // views go in as value texts, and the free texts go in as percentage texts.
        new Handler().postDelayed(new SpaceAnimationTask(
                usedSpaceBar, slideAnimation,
                externalTotalDouble, externalView, externalFreePercent, externalLabel, resultExternalFree, externalSpaceLayout,
                internalTotalDouble, internalView, internalFreePercent, internalLabel, resultInternalFree, internalSpaceLayout,
                usedSpaceBackground, freeMb, totalMb, totalFreeView, context), 200L);
        ((TextView) layout.findViewById(R.id.tvTitle)).setText(context.getString(R.string.free_space));
        ViewAnimations.slideIn(context, layout);
        spaceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps one entry per package, since an app running in several processes is listed once for
     * each.
     */
    public static void removeDuplicates(ArrayList<ApplicationInfo> apps) {
        // Order is preserved and the first entry for each package wins; for example, A, B, A'
        // becomes A, B.
        ArrayList<ApplicationInfo> unique = new ArrayList<>();
        ArrayList<String> packageNames = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            if (!packageNames.contains(app.packageName)) {
                packageNames.add(app.packageName);
                unique.add(app);
            }
        }
        // The caller's list is rewritten in place, so the change is visible to anyone else holding
        // it.
        apps.clear();
        apps.addAll(unique);
    }
}

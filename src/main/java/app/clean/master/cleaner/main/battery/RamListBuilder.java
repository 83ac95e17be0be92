/*
 * Builds the RAM scan result screen and the detail panel for one app. populateRamList slides the
 * screen in, clears both icon containers and adds one tappable icon per closable app, placing each
 * in the system or the user container. Each icon gets a RamAppClickListener, and the stop-all bar
 * gets a RamTagsClickListener over both containers. bindRamAppDetails fills the detail panel's
 * icon, name, package, closed count and whitelist button, and wires its four buttons to that app.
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

public class RamListBuilder {

    public static void populateRamList(Context context, RelativeLayout layout, LinearLayout linearLayout, ScanSummary scanSummary) {
        ViewAnimations.slideIn(context, layout);
        linearLayout.setVisibility(View.VISIBLE);


        ArrayList<ApplicationInfo> closableApps = scanSummary.closableApps;

        FlowLayout systemAppLayout = layout.findViewById(R.id.flLaClosedSystemAppsLayoutContainer);
        FlowLayout userAppLayout = layout.findViewById(R.id.flLaClosedUserAppsLayoutContainer);

        LinearLayout resultClosePopupLayout = layout.findViewById(R.id.liLaResultCloseApps);
        TextView textView = layout.findViewById(R.id.tvResultCache);

        RelativeLayout ramInfoLayout = layout.findViewById(R.id.reLaAdditionalAppInfoRam);
        LinearLayout stopAllLayout = layout.findViewById(R.id.btnStopAllApps);

        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageButton button = layout.findViewById(R.id.btnCloseAppInfosRam);


        // One params object is shared by every icon made below, so the height and width set in the
        // loop replace this 100 by 100 size for all of them.
        LinearLayout.LayoutParams appIconLayoutPara = new LinearLayout.LayoutParams(100, 100);

        // Hiding the panel and popup and emptying both containers first means a repeat call
        // rebuilds the lists instead of adding icons after the old ones.
        ramInfoLayout.setVisibility(View.GONE);
        resultClosePopupLayout.setVisibility(View.GONE);
        systemAppLayout.removeAllViews();
        userAppLayout.removeAllViews();

        int marginsAppIcons = (int) DisplayUtils.dpToPx(context, 6);
        int paddingForAppIcons = (int) DisplayUtils.dpToPx(context, 5);
        int sizeForAppIconTags = (int) DisplayUtils.dpToPx(context, 34);
        int paddingForAppIconTags = (int) DisplayUtils.dpToPx(context, 3);


        stopAllLayout.setVisibility(View.VISIBLE);
        // Loaded once, and the same list object goes to every icon's listener, so a change made
        // through one app's panel is seen by the others.
        final ArrayList packageNamesOfWhitelist = SettingsStore.loadWhitelist(context);

        ResultViewBinder.removeDuplicates(closableApps);
        for (ApplicationInfo applicationInfo : closableApps) {

            ImageView appIcon = new ImageView(context);
            // The package name is stored as the tag, so code can tell each icon's app later by
            // reading the view; stop all matches it against the whitelist and ends it by it.
            appIcon.setTag(applicationInfo.packageName);

            Drawable drawable = applicationInfo.loadIcon(context.getPackageManager());
            // When loadIcon gives null, the bundled dark APK drawable is used, so every tile still
            // shows an image.
            if (drawable != null) {
                appIcon.setImageDrawable(drawable);
            } else {
                appIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_apk_dark));
            }
            appIcon.setLayoutParams(appIconLayoutPara);
            appIcon.getLayoutParams().height = sizeForAppIconTags;
            appIcon.getLayoutParams().width = sizeForAppIconTags;
            // Top padding is half the side padding by integer division, so 7 px sides give a 3 px
            // top, with no bottom padding.
            appIcon.setPadding(paddingForAppIconTags, paddingForAppIconTags / 2, paddingForAppIconTags, 0);



                appIcon.setOnClickListener(new RamAppClickListener(context, ramInfoLayout, applicationInfo, drawable, appIcon, packageNamesOfWhitelist, layout, stopAllLayout));

            if(AppFlagHelper.isSystemApp(applicationInfo)){
                systemAppLayout.addView(appIcon);
            } else {
                userAppLayout.addView(appIcon);
            }
            // Assigned once per listed app, so with no closable apps this line never runs.
            button.setOnClickListener(new RamCloseClickListener(context, layout, stopAllLayout, ramInfoLayout));

            appIcon.requestLayout();
        }
        // The stop-all listener gets both containers, whose icons each carry their package name as
        // tag.
        stopAllLayout.setOnClickListener(new RamTagsClickListener(context, systemAppLayout, userAppLayout, layout, resultClosePopupLayout, textView));
    }

    /**
     * Replaces the listeners on all four panel buttons, so calling it for another app rebinds
     * every button to that app.
     */
    public static void bindRamAppDetails(Context context, RelativeLayout appRecievedInfos, ApplicationInfo applicationInfo, Drawable drawable, int flag, ImageView button, ArrayList<String> whitelist, HashMap<String, Integer> appsWereClosedMap) {
        ImageButton buttonWhitelist = appRecievedInfos.findViewById(R.id.btnAddToWhitelist);
        final TextView tv = appRecievedInfos.findViewById(R.id.tvAppWasClosedCount);

        ImageView imageView = appRecievedInfos.findViewById(R.id.ivRamTitleAppIcon);
        imageView.setImageDrawable(drawable);

        TextView textView = appRecievedInfos.findViewById(R.id.tvAppNameRam);
        textView.setText(context.getPackageManager().getApplicationLabel(applicationInfo));

        TextView textView2 = appRecievedInfos.findViewById(R.id.tvPackageNameRam);
        textView2.setText(applicationInfo.packageName);

        // The count for this package from appsWereClosedMap is shown with an x suffix, so a count
        // of 3 reads 3x.
        int wasClosedX = PersistedAppLists.getCount(appsWereClosedMap, applicationInfo.packageName);

        tv.setText(wasClosedX +"x");

        // Picks the remove drawable when the package is already in the whitelist, and the add
        // drawable otherwise.
        if(whitelist.contains(applicationInfo.packageName)){
            buttonWhitelist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_remove));
        } else {
            buttonWhitelist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_add));
        }

        appRecievedInfos.findViewById(R.id.btnRamStartApp).setOnClickListener(new LaunchAppClickListener(context, applicationInfo));


        appRecievedInfos.findViewById(R.id.btnRamMoreInfos).setOnClickListener(new AppSettingsClickListener(context, applicationInfo));


        appRecievedInfos.findViewById(R.id.btnRamStopApp).setOnClickListener(new KillAppClickListener(context, applicationInfo, wasClosedX, tv, appRecievedInfos, button));

        buttonWhitelist.setOnClickListener(new WhitelistToggleListener(whitelist, applicationInfo, buttonWhitelist, context));
    }
}

/*
 * Fills one app-manager row view with an app's details and attaches the listeners that act on that
 * app. populateAppInfo first refreshes the entry's requested permissions and declared services
 * from the PackageManager. It then writes labelled text fields and shows the cache and used-space
 * lines only for nonzero values. Next it builds the services list and either a toggled or an
 * inline permissions list, and wires the uninstall, settings, launch and optional stop buttons.
 * Each listener keeps the context and AppInfo it was built with, so later clicks act on the entry
 * bound here. showInfoDialog is the dialog entry point used by CriticalPermissionsListener.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.CriticalPermissionsDialog;

import java.util.ArrayList;
import java.util.Date;

public class AppInfoBinder {

    /**
     * Static field shared by every call; each successful lookup in populateAppInfo overwrites it
     * with that app's basic PackageInfo.
     */
    static PackageInfo packageInfo = new PackageInfo();

    /**
     * filterMode 4 skips reloading requested permissions, and 3 adds a stop button; sortMode 4
     * shows permissions inline with a critical summary instead of behind a toggle.
     */
    public static void populateAppInfo(View rowView, AppInfo appEntry, int filterMode, int sortMode) {

        // The context comes from the row view, so resources, strings and every listener built
        // below use the view's context.
        final Context context = rowView.getContext();
        PackageManager packageManager = context.getPackageManager();

        try {
            // Flags 0 fetches only basic info; its applicationInfo.packageName drives the
            // permission and service lookups that follow.
            packageInfo = packageManager.getPackageInfo(appEntry.getPackageName(), 0);

            if (filterMode != 4) {
                appEntry.setPermissions(packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
            }
            // Services are refetched on every bind, even when filterMode is 4; the platform returns
            // null here when the app declares none.
            appEntry.setServices(packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_SERVICES).services);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged and binding goes on; any permissions or services not
            // yet refreshed keep the values the entry already held.
            e.printStackTrace();
        }

        TextView tvPackageName = (TextView) rowView.findViewById(R.id.tvPackageName);
        tvPackageName.setText(context.getString(R.string.package_name) + ": " + appEntry.getPackageName());

        TextView tvFirstInstallTime = (TextView) rowView.findViewById(R.id.tvFirstInstallTime);
        // Install and update times are epoch milliseconds, printed with Date.toString in the
        // device's default time zone.
        tvFirstInstallTime.setText(context.getString(R.string.install_time) + ": " + new Date(appEntry.getFirstInstallTime()));

        TextView tvLastUpdateTime = (TextView) rowView.findViewById(R.id.tvLastUpdateTime);
        tvLastUpdateTime.setText(context.getString(R.string.last_update) + ": " + new Date(appEntry.getLastUpdateTime()));

        TextView tvVersionName = (TextView) rowView.findViewById(R.id.tvVersionName);
        tvVersionName.setText(context.getString(R.string.version) + ": " + appEntry.getVersionName());

        TextView tvPackageSize = (TextView) rowView.findViewById(R.id.tvPackageSize);
        tvPackageSize.setText(context.getString(R.string.package_size) + ": " + appEntry.getTotalSizeText());

        // A zero size leaves this line at whatever visibility the layout gives it; only a nonzero
        // size makes it visible.
        if (appEntry.getCacheSize() != 0) {
            TextView tvCacheSize = (TextView) rowView.findViewById(R.id.tvCacheSize);
            tvCacheSize.setVisibility(View.VISIBLE);
            tvCacheSize.setText(context.getString(R.string.cache_size) + ": " + appEntry.getCacheSizeText());
        }

        if (appEntry.getUsedSpace() != 0) {
            TextView tvUsedSpace = (TextView) rowView.findViewById(R.id.tvUsedSpace);
            tvUsedSpace.setVisibility(View.VISIBLE);
            tvUsedSpace.setText(context.getString(R.string.used_space) + ": " + appEntry.getUsedSpaceText());
        }

        // A null services array skips the whole block, so the services button keeps its layout
        // visibility.
        ServiceInfo[] servicesArray = appEntry.getServices();
        if (servicesArray != null) {
            final Button btnServices = (Button) rowView.findViewById(R.id.btnServices);
            final TextView tvServices = (TextView) rowView.findViewById(R.id.tvServices);
            String infoText = "";
            btnServices.setVisibility(View.VISIBLE);

            for (ServiceInfo service : servicesArray) {
                // Each service class name is followed by a blank line, so two services give
                // "a\n\nb\n\n".
                infoText += service.name + "\n\n";
            }
            tvServices.setText(infoText);
            // The list starts hidden; ServicesToggleListener flips its visibility and the button
            // text on each click.
            tvServices.setVisibility(View.GONE);
            // The label is the show-services string plus the count in parentheses, e.g. three
            // services end in " (3)".
            btnServices.setText(context.getString(R.string.button_show_services) + " (" + servicesArray.length + ")");
            btnServices.setOnClickListener(new ServicesToggleListener(tvServices, btnServices, context, servicesArray));
        }

        String[] permissions = appEntry.getPermissions();
        if (permissions != null) {
            if (sortMode != 4) {
                final Button toggleButton = (Button) rowView.findViewById(R.id.btnPermissions);
                TextView tvPermissions = (TextView) rowView.findViewById(R.id.tvPermissions);
                tvPermissions.setVisibility(View.GONE);
                String infoText = "";
                toggleButton.setVisibility(View.VISIBLE);

                // Permissions are joined one per line, unlike the blank-line spacing used for
                // services.
                for (String permission : permissions) {
                    infoText += permission + "\n";
                }
                tvPermissions.setText(infoText);
                toggleButton.setText(context.getString(R.string.button_show_permissions) + " (" + permissions.length + ")");

                // The listener keeps the same array, so its show and hide labels carry the same
                // count as this initial label.
                toggleButton.setOnClickListener(new PermissionsToggleListener(context, tvPermissions, toggleButton, permissions));
                tvPermissions.setText(infoText);
            } else {
                TextView tvPermissions = (TextView) rowView.findViewById(R.id.tvPermissions);
                View tvPermissionsTitle = rowView.findViewById(R.id.tvPermissionsTitle);
                tvPermissionsTitle.setVisibility(View.VISIBLE);
                tvPermissions.setVisibility(View.VISIBLE);

                if (appEntry.getCriticalPermissions() != null) {
                    if (appEntry.getCriticalPermissions().size() > 0) {
                        TextView tvCriticalPermissions = (TextView) rowView.findViewById(R.id.tvPermissionsCritical);
                        RelativeLayout reLaCriticalPermissions = (RelativeLayout) rowView.findViewById(R.id.reLaCriticalPermissions);
                        Button btnWarning = (Button) rowView.findViewById(R.id.btnWarning);
                        View tvPermissionsCriticalTitle = rowView.findViewById(R.id.tvPermissionsCriticalTitle);
                        tvPermissionsCriticalTitle.setVisibility(View.VISIBLE);
                        reLaCriticalPermissions.setVisibility(View.VISIBLE);
                        tvCriticalPermissions.setVisibility(View.VISIBLE);
                        // Each stored integer is an index into two parallel resource arrays; index
                        // i picks both a label and its explanation, so both arrays must share
                        // order and be longer than the largest index.
                        ArrayList<Integer> criticalPermissions = appEntry.getCriticalPermissions();
                        String[] criticalPermissionsArray = context.getResources().getStringArray(R.array.array_critical_permissions);
                        String[] criticalPermissionsDescriptions = context.getResources().getStringArray(R.array.array_critical_permissions_explained);

                        String text = "";
                        String permissionsInfo = "";
                        for (int i : criticalPermissions) {
                            text += criticalPermissionsArray[i] + "\n";
                            // permissionsInfo becomes the dialog text: each label, then a line of
                            // "- " and its explanation, then a blank line; the row itself shows
                            // only the labels.
                            permissionsInfo += criticalPermissionsArray[i] + "\n- " + criticalPermissionsDescriptions[i] + "\n\n";
                        }
                        tvCriticalPermissions.setText(text);

                        // One listener serves both the critical block and the warning button, so
                        // either opens the same dialog with the text built here.
                        CriticalPermissionsListener clickListener = new CriticalPermissionsListener(context, appEntry, permissionsInfo);
                        reLaCriticalPermissions.setOnClickListener(clickListener);
                        btnWarning.setOnClickListener(clickListener);
                    }
                }

                String infoText = "";
                for (String permission : permissions) {
                    infoText += permission + "\n";
                }
                tvPermissions.setText(infoText);
            }
        }

        // The uninstall, settings and launch buttons are wired in every mode.
        ImageButton btnUninstall = (ImageButton) rowView.findViewById(R.id.btnUninstall);
        btnUninstall.setOnClickListener(new UninstallClickListener(context, appEntry, btnUninstall));
        ImageButton btnMoreInfo = (ImageButton) rowView.findViewById(R.id.btnMoreInfos);
        btnMoreInfo.setOnClickListener(new MoreInfoClickListener(context, appEntry));
        ImageButton btnStartApp = (ImageButton) rowView.findViewById(R.id.btnStartApp);
        btnStartApp.setOnClickListener(new StartAppClickListener(context, appEntry));

        // Only filterMode 3 gets a stop button; for other modes it keeps its layout visibility.
        if (filterMode == 3) {
            ImageButton btnStopApp = (ImageButton) rowView.findViewById(R.id.btnStopApp);
            btnStopApp.setVisibility(View.VISIBLE);
            btnStopApp.setOnClickListener(new StopAppClickListener(context, appEntry));
        }
    }

    /**
     * The dialog is shown first and then bound with the icon, app name and text.
     */
    static void showInfoDialog(Context context, Drawable iconDrawable, String appName, String infoText) {
        final CriticalPermissionsDialog dialog = new CriticalPermissionsDialog(context);
        dialog.show();
        dialog.bind(iconDrawable, appName, infoText);
    }
}

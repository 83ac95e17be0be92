/*
 * Checks the app's runtime permissions and its usage-stats access, and sends requests either to a
 * PermissionDialog or to the system permission prompt. checkAndRequestPermissions inspects
 * ESSENTIAL_PERMISSIONS and usage-stats access, then shows a dialog in one of three modes, setting
 * the static permissionRequested flag and adding missing names to pendingPermissions.
 * runWithPermission runs an action at once when the permission is already held, or asks the
 * Activity for it under request code 16. The Activity then forwards the outcome to
 * onRequestPermissionsResult, which calls DisplayUtils.addLauncherShortcut on a grant or shows a
 * toast on a denial.
 */
package app.clean.master.cleaner.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.PermissionDialog;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * Set to true whenever checkAndRequestPermissions shows a dialog; nothing in this class sets
     * it back to false.
     */
    public static boolean permissionRequested = false;

    public static final String[] NO_PERMISSIONS = {};
    /**
     * The set checked by checkAndRequestPermissions, with one checkSelfPermission call per entry.
     */
    public static final String[] ESSENTIAL_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY
    };

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CLEAR_APP_CACHE ,
            Manifest.permission.KILL_BACKGROUND_PROCESSES,
            Manifest.permission.WAKE_LOCK ,
            Manifest.permission.EXPAND_STATUS_BAR,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.WRITE_SYNC_SETTINGS,
            Manifest.permission.READ_SYNC_SETTINGS,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,

            "com.android.launcher.permission.INSTALL_SHORTCUT",

            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.INTERNET,
            Manifest.permission.GET_TASKS
    };
    /**
     * Created on the first missing permission; each call of checkAndRequestPermissions appends
     * every name still missing at that call.
     */
    public static ArrayList<String> pendingPermissions;

    /**
     * Returns true below API 24 without checking. Otherwise it returns true only when the
     * usage-stats app op is MODE_ALLOWED for this app's uid and package, and false if looking up
     * its own package fails.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted;

        if (android.os.Build.VERSION.SDK_INT < 24) {
            granted = true;
        } else {
            // usage stats access is granted in settings, so it is checked through AppOpsManager
            granted = false;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                // Any other mode, such as MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT, counts as
                // not granted.
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Returns true when it showed a PermissionDialog. Returns false when nothing was requested:
     * either below API 23, or when every essential permission and usage-stats access are granted,
     * in which case a showing onCancelDismisser is also dismissed.
     */
    public static boolean checkAndRequestPermissions(Context context, PermissionDialog onCancelDismisser){
        // Below API 23 runtime permissions are granted at install time, so nothing is checked and
        // onCancelDismisser is left as it is.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return false;
        } else if (onCancelDismisser != null && onCancelDismisser.isShowing()){
            onCancelDismisser.dismiss();
        }

        // collect the essential runtime permissions that are not granted yet
        String[] perms = ESSENTIAL_PERMISSIONS;
        boolean permRequestNeeded = false;
        for (String perm : perms) {
            int permissionCheck = context.checkSelfPermission(perm);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissions == null){
                    pendingPermissions = new ArrayList<>();
                }
                pendingPermissions.add(perm);
                permRequestNeeded = true;
            }
        }
        // Mode 0 means both kinds of access are missing. hasUsageStatsPermission is evaluated
        // again in the next branch when this one is skipped. On API 23 it returns true, so only
        // mode 2 or no dialog can follow there.
        if (permRequestNeeded && !hasUsageStatsPermission(context)){
            PermissionDialog dialog = new PermissionDialog(context, 0);
            permissionRequested = true;
            if (!dialog.isShowing()){
                dialog.show();
            }

        } else if (!hasUsageStatsPermission(context)) {
            // Mode 1 is reached only when every essential permission is granted but usage-stats
            // access is not.
            PermissionDialog dialog = new PermissionDialog(context, 1);
            permissionRequested = true;
            if (!dialog.isShowing()){
                dialog.show();
            }
        } else if (permRequestNeeded){
            // Mode 2 is reached with usage-stats access granted but at least one essential
            // permission missing.
            PermissionDialog dialog = new PermissionDialog(context, 2);
            permissionRequested = true;
            if (!dialog.isShowing()){
                dialog.show();
            }
        } else {
            // no request needed, let the caller know to continue normally
            if (onCancelDismisser != null){
                if (onCancelDismisser.isShowing()){
                    onCancelDismisser.dismiss();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Runs action immediately and returns false when the device is at API 22 or lower, or when the
     * permission is held. Otherwise it requests the permission under code 16 and returns true
     * without running action. In that case context must be an Activity or the cast throws
     * ClassCastException. The result arrives at onRequestPermissionsResult, which does not run
     * action.
     */
    public static boolean runWithPermission(Context context, String permission, Runnable action){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            action.run();
            return false;
        } else {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {permission};
                ((Activity)context).requestPermissions(permissions, 16);
            } else {
                action.run();
                return false;
            }
        }
        return true;
    }

    /**
     * Activities forward their permission results here. Only request codes 16 and 666 are acted
     * on; other codes are ignored. An empty grantResults, as from a cancelled request, counts as
     * denied.
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("%%%", "handleRequestPermissionsResult");
        switch (requestCode){
            case 16:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("%%%", "granted");
                    // Code 16 is the code runWithPermission requests with; the break after a grant
                    // keeps this branch out of case 666.
                    DisplayUtils.addLauncherShortcut(context);
                    break;
                } else {
                    Log.d("%%%", "denied");
                    // The toast appends the launcher shortcut action name to the localized denial
                    // text.
                    Toast.makeText(context, context.getString(R.string.permission_denied) + " com.android.launcher.action.INSTALL_SHORTCUT", Toast.LENGTH_LONG).show();
                }
                // a denied request falls through to the next case
            case 666:
                // For code 666, and for a denied code 16, only the first result is inspected, and
                // it is only logged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("%%%", "granted");
                } else {
                    Log.d("%%%", "denied");
                }
                break;
            default:
                break;
        }
    }
}

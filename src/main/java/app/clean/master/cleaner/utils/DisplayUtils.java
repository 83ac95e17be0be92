/*
 * Mixed helpers for the UI and device checks: the launcher shortcut, the store page, dp
 * conversion, screen size, package lookups, network state and root detection. Root state and the
 * junk finder caution flag are kept as booleans in one private SharedPreferences file.
 * isDeviceRooted probes only when the saved root flag is already true, and checkRootAccess is the
 * method that writes that flag from a real su attempt. runAsRoot tries su from the PATH first and
 * then two fixed locations.
 */
package app.clean.master.cleaner.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.DialogFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class DisplayUtils {

    public static void addLauncherShortcut(Context context) {
        // Only the app variant with index 0 gets a shortcut; a ShortcutCreator is handed to
        // PermissionHelper together with the launcher's install-shortcut permission.
        if (AppVariant.getAppVariantIndex(context) == 0) {
            PermissionHelper.runWithPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT", new ShortcutCreator(context));
        }
    }

    /**
     * Returns the first installed package whose name contains both fixed substrings, in the order
     * ProcessCleaner lists packages; with no match the literal "1.0" comes back, not null.
     */
    public static String findSnapPackage(Context context) {
        String packageName = "1.0";
        for (PackageInfo packageInfo : ProcessCleaner.getInstalledPackages(context)) {
            if (packageInfo.packageName.contains("ashampoo") && packageInfo.packageName.contains("snap")) {
                packageName = packageInfo.packageName;
                break;
            }
        }
        return packageName;
    }

    /**
     * Scales by the display density: 16 dp at a density of 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, int valueInDP) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDP, context.getResources().getDisplayMetrics());
    }

    /**
     * True for large and extra-large screens, as the configuration's screen size reports them.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Logistic curve whose output lies strictly between 0 and 1: ease(0) is 0.5, ease(2) is about
     * 0.88, and large negative x approach 0.
     */
    public static double ease(double x) {
        return 1.0d / (1.0d + Math.pow(Math.E, (-1.0d * x)));
    }

    /**
     * Clamps a long into int range instead of letting a plain cast wrap: 3,000,000,000 becomes
     * 2,147,483,647, while 42 stays 42.
     */
    public static int toRating(long value) {
        return (int) Math.max(Math.min((long) Integer.MAX_VALUE, value), (long) Integer.MIN_VALUE);
    }

    /**
     * Tries the store app through the market scheme first; if no activity handles that, the same
     * path opens as a web address on the store site. A failure of that second start is not caught.
     */
    public static void openStorePage(Context context, int appVariant) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String marketUrl = AppVariant.getMarketUrl(appVariant);
        intent.setData(Uri.parse("market://" + marketUrl));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + marketUrl));
            context.startActivity(intent);
        }
    }

    /**
     * Package names that aren't installed are logged and skipped, so the result can be shorter
     * than the input and its positions need not match.
     */
    public static ArrayList<ApplicationInfo> getApplicationInfos(Context context, ArrayList<String> packageNames) {
        ArrayList<ApplicationInfo> applicationInfos = new ArrayList();
        Iterator<String> it = packageNames.iterator();
        while (it.hasNext()) {
            try {
                applicationInfos.add(context.getPackageManager().getPackageInfo(it.next(), 0).applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return applicationInfos;
    }

    /**
     * Keeps the input order and drops names that are in excludedPackages or that the package
     * manager can't find; each kept entry is the package name the manager reports.
     */
    public static ArrayList<String> getStoppedProcesses(Context context, ArrayList<String> appPackagesNames, ArrayList<String> excludedPackages) {
        ArrayList<String> packageNames = new ArrayList();
        Iterator<String> it = appPackagesNames.iterator();
        while (it.hasNext()) {
            String appPackagesName = it.next();
            if (!excludedPackages.contains(appPackagesName)) {
                try {
                    packageNames.add(context.getPackageManager().getPackageInfo(appPackagesName, 0).packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return packageNames;
    }

    public static boolean shouldStartBackgroundCheck(Context context) {
        // getActiveNetworkInfo is null when no network is active, which gives false; a network
        // that is still connecting counts as available.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * With the saved flag false the answer is false at once, even on a device with su. With it
     * true, test-keys or a known su file answer true without starting a process, and only
     * otherwise does checkRootAccess run su again.
     */
    public static boolean isDeviceRooted(Context context) {
        if (!isRootedSaved(context)) {
            return false;
        }
        if (hasRootIndicators()) {
            return true;
        }
        return checkRootAccess(context);
    }

    public static boolean hasRootIndicators() {
        return hasTestKeys() || hasSuBinaryFile();
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        // Build.TAGS contains test-keys on builds signed with test keys rather than release keys.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuBinaryFile() {
        // Only existence is checked, not whether the file can run, and the first path found ends
        // the scan.
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCautionShown(Context context) {
        // Both flags share this private preferences file, and a missing key reads as false.
        SharedPreferences prefs = context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("junkFinderAlertShown", false);
    }

    public static void setCautionShown(Context context, boolean shown) {
        SharedPreferences prefs = context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("junkFinderAlertShown", shown);
        // commit writes synchronously, so the value is stored before the method returns.
        edit.commit();
    }

    public static boolean isRootedSaved(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("rooted", false);
    }

    public static void setRootedSaved(Context context, boolean rooted) {
        SharedPreferences prefs = context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("rooted", rooted);
        edit.commit();
    }

    /**
     * Starts su, feeds it an echo command and exit on standard input, then waits for it to end.
     * Every outcome is saved through setRootedSaved, and that saved flag is what later lets
     * isDeviceRooted return true. An IOException, meaning su could not start, or an interrupt
     * saves false.
     */
    public static boolean checkRootAccess(Context context) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("echo \"root?\" >/system/sd/temporary.txt\n");
            os.writeBytes("exit\n");
            os.flush();
            try {
                // waitFor blocks the calling thread until the su process ends.
                process.waitFor();
                // An exit value of 255 means su was refused
                if (process.exitValue() == 255) {
                    setRootedSaved(context, false);
                    return false;
                }
                // Any exit value other than 255 is taken as success and a dialog listing root
                // options is shown, so the context must be able to show a dialog.
                setRootedSaved(context, true);
                AlertDialog.Builder builder = DialogFactory.createBuilder(context,
                        context.getString(R.string.congratulations),
                        context.getString(R.string.root_possibilities)
                                + "\n\n"
                                + "1. " + context.getString(R.string.root_possibilities_2)
                                + "\n"
                                + "2. " + context.getString(R.string.root_possibilities_3));
                builder.setCancelable(true);
                builder.setIcon(AppVariant.getLauncherIconRes(AppVariant.getAppVariantIndex(context)));
                builder.setInverseBackgroundForced(true);
                builder.setPositiveButton(context.getString(R.string.close_btn_txt), new DismissClickListener());
                builder.show();
                return true;
            } catch (InterruptedException e) {
                setRootedSaved(context, false);
                return false;
            }
        } catch (IOException e) {
            setRootedSaved(context, false);
            return false;
        }
    }

    // Runs the command with su from the PATH, or else with the first of the usual absolute su
    // locations that starts
    public static void runAsRoot(Context context, String option, String command) {
        // The started process is neither waited for nor read, so the method returns once a shell
        // starts and reports no result; if all three candidates fail, nothing runs.
        String su = "su";
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                su = "/system/xbin/su";
            } else if (i == 2) {
                su = "/system/bin/su";
            }
            try {
                // The first candidate that starts ends the loop, so the command runs once; an
                // IOException skips only that candidate.
                Runtime.getRuntime().exec(new String[]{su, option, command});
                break;
            } catch (IOException e) {
            }
        }
    }
}

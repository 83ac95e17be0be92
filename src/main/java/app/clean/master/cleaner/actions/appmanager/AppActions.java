/*
 * Static helpers that act on installed apps for the app manager. They hand uninstall, app-details
 * and launch requests to the system through intents, uninstall through a root shell, check whether
 * a package is installed, and add selected packages to the whitelist or the not-suspicious list.
 * The list helpers update both the in-memory ignore list and the matching AppInfo rows, then store
 * the list through SettingsStore. No state is kept between calls.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppActions {

    /**
     * Starts the system uninstall flow for the package. Nothing about the outcome comes back to
     * this method.
     */
    public static void uninstallApp(Context context, String packageName){
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context, String packageName){
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    /**
     * Any exception while getting or starting the launch intent is caught and shown as a long
     * toast instead of ending the app.
     */
    public static void launchApp(Context context, String packageName){
        try{
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(mainIntent);
        } catch (Exception ex) {
            Toast.makeText(context, context.getResources().getString(R.string.cannot_launch_app), Toast.LENGTH_LONG).show();
        }
    }

    public static void addToWhitelist(
            ArrayList<String> selectedPackages, Context context, ArrayList<String> ignoreList, List<AppInfo> appItems) {
        addPackages(selectedPackages, context, ignoreList, appItems, 0);
    }

    public static void addToNotSuspicious(
            ArrayList<String> selectedPackages, Context context, ArrayList<String> ignoreList, List<AppInfo> appItems) {
        addPackages(selectedPackages, context, ignoreList, appItems, 1);
    }

    // type 0 marks the matching items ignored, type 1 marks them not suspicious
    public static void addPackages(
            ArrayList<String> selectedPackages, Context context, ArrayList<String> ignoreList, List<AppInfo> appItems, int type) {
        // Packages already in the ignore list are skipped entirely. A package selected twice is
        // therefore added once, and its rows are only touched the first time.
        for (String p: selectedPackages) {
            if (!ignoreList.contains(p)) {
                ignoreList.add(p);
                for (AppInfo item : appItems) {
                    if (item.getPackageName().equals(p)) {
                        if (type == 0) {
                            item.setWhitelisted(true);
                        }
                        if (type == 1) {
                            item.setNotSuspicious(true);
                        }
                        // Every matched row is unchecked, whichever type is given.
                        item.setChecked(false);
                    }
                }
            }
        }

        // Type 0 saves the whitelist, type 1 the not-suspicious list.
        switch (type) {
            case 0:
                SettingsStore.saveWhitelist(ignoreList, context);
                break;
            case 1:
                SettingsStore.saveNotSuspiciousList(ignoreList, context);
                break;
            // Any other type changes the lists in memory but saves nothing.
            default:
                break;
        }
    }

    /**
     * Runs pm uninstall through su and judges success by checking afterwards whether the package
     * is still installed, rather than by reading the shell's exit code. It returns false when the
     * shell cannot be started or the wait is interrupted.
     */
    public static boolean uninstallAsRoot(final Context context, final String packageName ){
            try {
                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(
                        process.getOutputStream());

                os.writeBytes("pm uninstall " + packageName + "\n");


                // The exit command ends the shell so that waitFor can return; without it the shell
                // would keep waiting for input.
                os.writeBytes("exit\n");
                os.flush();
                process.waitFor();

                if (isInstalled(context, packageName)) {
                    return false;
                } else {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        return false;
    }


    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and this method
     * turns that into false.
     */
    public static boolean isInstalled(final Context context, final String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getApplicationInfo(targetPackage, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}

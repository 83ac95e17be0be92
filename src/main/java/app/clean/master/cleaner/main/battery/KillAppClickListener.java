/*
 * Handles the kill button of one app row. It asks ProcessCleaner to kill the package and then
 * checks the running-process list again. A kill counts as successful only if ProcessCleaner
 * reports it and the package is not seen running afterwards. On success it posts three runnables
 * that share this listener's fields: KillAppCountRunnable updates the counter, KillAppHideRunnable
 * closes the panel, and KillAppRecordRunnable hides the icon and stores the statistics. On failure
 * it rotates the title icon and shows a toast.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

class KillAppClickListener implements View.OnClickListener {

    final Context context;
    final ApplicationInfo appInfo;
    /**
     * Fixed at construction, so every successful click on the same listener shows the same count +
     * 1.
     */
    final int count;
    final TextView countText;
    final RelativeLayout rowLayout;
    final ImageView appIcon;

    KillAppClickListener(Context context, ApplicationInfo appInfo, int count, TextView countText, RelativeLayout parentLayout, ImageView appIcon) {
        this.context = context;
        this.appInfo = appInfo;
        this.count = count;
        this.countText = countText;
        this.rowLayout = parentLayout;
        this.appIcon = appIcon;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);

        SizeFormatter.getAvailableMemory(context);
        boolean didKill = ProcessCleaner.killProcess(context, appInfo.packageName);
        // The running list is read after the kill, so a package that came back or never stopped is
        // caught by the check below.
        ArrayList<String> runningPackages = ProcessCleaner.getRunningProcessNames(context, 0);
        // Not counted as killed if the package is still running or is this app itself
        if (didKill) {
            // Compares against this app's own package name as a literal string.
            if (ProcessCleaner.isInList(context, appInfo.packageName, 0, runningPackages)
                    || appInfo.packageName.equals("app.clean.master.cleaner"))
                didKill = false;
        }
        if (didKill) {
            Runnable increaseCount = new KillAppCountRunnable(this, count + 1);
            Handler handler = new Handler();
            Runnable hideRamPanel = new KillAppHideRunnable(this);
            Runnable recordCleaned = new KillAppRecordRunnable(this);
            // The delays put the steps in order: counter at 200 ms, panel hidden at 500 ms, and
            // statistics recorded at 1200 ms. This is after the panel has started to slide away.
            handler.postDelayed(increaseCount, 200);
            handler.postDelayed(hideRamPanel, 500);
            handler.postDelayed(recordCleaned, 1200);
        } else {
            // rowLayout's parent must be a RelativeLayout that contains ivRamTitleAppIcon, or the
            // cast or the lookup fails.
            ViewAnimations.rotate(context, ((RelativeLayout) rowLayout.getParent()).findViewById(R.id.ivRamTitleAppIcon));
            Toast.makeText(context, context.getString(R.string.not_killed), Toast.LENGTH_LONG).show();
        }
    }
}

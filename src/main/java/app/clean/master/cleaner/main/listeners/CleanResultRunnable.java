/*
 * Finishes a one-touch clean after OneTouchListener's 3000 ms delay. It kills the processes chosen
 * at touch time, refreshes the memory ring, shows the result screen in mode 0 with the clean
 * summary, and may show a rating dialog. It works entirely through the panel reached via the
 * listener field.
 */
package app.clean.master.cleaner.main.listeners;

import android.view.Window;

import app.clean.master.cleaner.callbacks.ListenerHub;
import app.clean.master.cleaner.dialogs.RateUsDialog;
import app.clean.master.cleaner.main.battery.ResultScreen;
import app.clean.master.cleaner.main.battery.ScanSummary;
import app.clean.master.cleaner.utils.AppVariant;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.ProcessCleaner;

import java.util.ArrayList;

class CleanResultRunnable implements Runnable {
    final OneTouchListener listener;
    final ArrayList selectedProcesses;

    CleanResultRunnable(OneTouchListener listener, ArrayList selectedProcesses) {
        this.listener = listener;
        this.selectedProcesses = selectedProcesses;
    }

    @Override
    public void run() {
        // Settings are re-read so a whitelist choice changed since the panel was built counts.
        this.listener.panel.settingsStore.loadSettings(this.listener.panel.context);
        ScanSummary summary = ProcessCleaner.cleanProcessesAndMeasure(this.listener.panel.context, 2, this.listener.panel.settingsStore.isUseWhitelistChecked(), this.selectedProcesses);
        // Memory is re-read after the clean, so the ring shows the freed memory before the result
        // screen appears.
        this.listener.panel.updateMemory();
        // closableApps is filled from the package names the clean reported, turning them into
        // application infos for the result screen.
        summary.closableApps = DisplayUtils.getApplicationInfos(this.listener.panel.context, summary.packageNames);
        ResultScreen.show(this.listener.panel.context, this.listener.panel.resultScreen, 0, summary, null);
        this.listener.panel.updateLastAction();
        // The dialog shows only when the stored count is exactly 2. Resetting it to 1 and saving
        // means it does not appear on later cleans unless the count reaches 2 again.
        if (this.listener.panel.usageStats.getAutoCleanCount() == 2) {
            OneClickPanel.rateUsDialog = new RateUsDialog(this.listener.panel.context);
            OneClickPanel.rateUsDialog.show();
            OneClickPanel.rateUsDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, AppVariant.getLauncherIconRes(AppVariant.getAppVariantIndex(this.listener.panel.context)));
            OneClickPanel.rateUsDialog.showRecommendNow();
            this.listener.panel.usageStats.setAutoCleanCount(1);
            this.listener.panel.usageStats.save(false);
        }
        // A message not matched by OneClickPanel.onEvent's named cases falls to its last branch,
        // which reconfigures the ring and rank view and updates memory.
        ListenerHub.broadcast("update");
    }
}

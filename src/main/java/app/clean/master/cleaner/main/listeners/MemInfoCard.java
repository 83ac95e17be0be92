/*
 * Fills the memory and usage statistics card, and can refresh it every 7 seconds. The constructor
 * binds the views and fills them once through updateValues. onEvent controls the refresh loop:
 * "start" sets refreshing and calls scheduleRefresh, which updates the card and posts a
 * MemInfoRefresher that calls scheduleRefresh again after 7000 ms. "stop" clears the flag, so the
 * next pending refresher does nothing and the chain ends. Any other string causes a single
 * refresh.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.UpdateListener;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.SchedulerStorage;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.views.InfoView;

public class MemInfoCard implements UpdateListener {

    private TextView totalMemoryView, freeMemoryView;
    private TextView memInfoText;
    private TextView schedulerEnabledView;
    private TextView schedulerHoursView;
    private TextView appsClosedView;
    private TextView autoCleanUpTimesView;
    private TextView freedMemView;

    private View view;
    private InfoView memInfoView;

    private Context context;
    private Handler handler;

    /**
     * Read each time a MemInfoRefresher fires; it is the only thing that keeps the 7-second chain
     * going.
     */
    private boolean refreshing = false;
    private TextView autoCleanUpEnabledView;
    private TextView appsInstalledView;

    public MemInfoCard(Context context, View view) {
        this.view = view;
        this.context = context;

        initViews();
    }

    protected void initViews() {
        memInfoView = (InfoView) view.findViewById(R.id.memInfoView);
        // Posted to the view's message queue, so it runs after the current UI pass rather than
        // during construction.
        memInfoView.post(new ArcLayoutRunnable(memInfoView));
        memInfoText = (TextView) view.findViewById(R.id.tvMemInfo);
        totalMemoryView = (TextView) view.findViewById(R.id.tvTotalMemory);
        freeMemoryView = (TextView) view.findViewById(R.id.tvFreeMemory);
        schedulerEnabledView = (TextView) view.findViewById(R.id.tvSchedulerEnabled);
        autoCleanUpEnabledView = (TextView) view.findViewById(R.id.tvAutoCleanUpEnabled);
        freedMemView = (TextView) view.findViewById(R.id.tvTotalFreedMem);
        appsClosedView = (TextView) view.findViewById(R.id.tvTotalAppsClosed);
        autoCleanUpTimesView = (TextView) view.findViewById(R.id.tvAutoCleanUpTimes);
        appsInstalledView = (TextView) view.findViewById(R.id.tvTotalAppsInstalledInMB);
        schedulerHoursView = (TextView) view.findViewById(R.id.tvSchedulerTotalHours);

        updateValues();
    }

    private void updateValues() {
        double totalMemory = SizeFormatter.getTotalMemoryKb();
        double freeMemoryKb = SizeFormatter.getAvailableMemory(context) / 1024L;
        // Equals freeMemoryKb * 100 / totalMemory, so it is the free share, e.g. 500000 of 2000000
        // kB gives 25. getAvailableMemory is divided by 1024 here, while totalMemory is used as
        // returned.
        double freePercentage = 100 / (totalMemory / freeMemoryKb);
        int freePercentageRounded = (int) Math.round(freePercentage);

        memInfoText.setText(freePercentageRounded + "% " + context.getString(R.string.is_free));
        // The MB figures divide by 1024 before rounding, for example 2000000 kB becomes 1953 MB.
        totalMemoryView.setText(Math.round(totalMemory / 1024) + " MB");
        freeMemoryView.setText(Math.round(freeMemoryKb / 1024) + " MB");
        memInfoView.setProgress(freePercentageRounded);
        SettingsStore settingsStore = new SettingsStore();
        settingsStore.loadSettings(context);
        // A missing schedulers file is treated as off without checking further; when the file
        // exists, a looping scheduler appends " / running" to the on/off text.
        if (SchedulerStorage.schedulersFileExists(context)) {
            if (SchedulerStorage.hasEnabledScheduler(context)) {
                schedulerEnabledView.setText(context.getString(R.string.on));
            } else {
                schedulerEnabledView.setText(context.getString(R.string.off));
            }
            if (SchedulerStorage.hasLoopingScheduler(context)) {
                schedulerEnabledView.setText(schedulerEnabledView.getText() + " / " + context.getString(R.string.running));
            }
        } else {
            schedulerEnabledView.setText(context.getString(R.string.off));
        }

        if (settingsStore.isAutoCleanUpActivated()) {
            autoCleanUpEnabledView.setText(context.getString(R.string.on));
        } else {
            autoCleanUpEnabledView.setText(context.getString(R.string.off));
        }
        UsageStats usageStats = new UsageStats(context);
        freedMemView.setText("" + SizeFormatter.formatBytes(usageStats.getFreedMemory()));

        // The closed-apps, auto-clean, installed-size and hours texts are written only when stored
        // values exist; otherwise they keep their layout text. The freed-memory text above is
        // always written.
        if (usageStats.getValues() != null) {
            appsClosedView.setText("" + usageStats.getClosedApps());
            autoCleanUpTimesView.setText("" + usageStats.getAutoCleanRuns());
            appsInstalledView.setText("" + SizeFormatter.formatBytes(usageStats.getLegacyCounter()));
            schedulerHoursView.setText("" + usageStats.getUsageTimeText());
        }
    }

    /**
     * Does nothing once refreshing is false. Each call makes a new Handler, so a second "start"
     * before a "stop" starts a second, parallel 7-second chain.
     */
    final void scheduleRefresh() {
        if (refreshing) {
            updateValues();
            handler = new Handler();
            handler.postDelayed(new MemInfoRefresher(this), 7000);
        }
    }

    @Override
    public void onEvent(Object object) {
        // The event object must be a non-null String; the cast and equals call throw for anything
        // else.
        if (((String) object).equals("start")) {
            refreshing = true;
            scheduleRefresh();
        } else if (((String) object).equals("stop")) {
            refreshing = false;
        } else {
            updateValues();
        }
    }
}

package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.RefreshListener;
import app.clean.master.cleaner.utils.DisplayUtils;

/**
 * Binds the action checkboxes of the settings page to the code digits in the task's soundTitle.
 */
public class SchedulerSettingsView implements RefreshListener
{

    private CheckBox endAppsBox;
    private CheckBox airplaneBox;
    private CheckBox wifiBox;
    private CheckBox bluetoothBox;
    private CheckBox dataBox;
    private CheckBox autoSyncBox;
    private CheckBox notificationBox;
    private EditText notificationText;
    private Button createButton;
    private Button whitelistButton;
    private View root;
    Context context;
    private boolean showCreate;
    private ImageView arrowView;

    public SchedulerSettingsView(Context context, View root, boolean showCreate)
    {
        this.root = root;
        this.context = context;
        this.showCreate = showCreate;
        bindViews();
    }

    private void bindViews()
    {
        // The checkbox lookups run only once; later calls from onEvent only rebind the values.
        if (endAppsBox == null)
        {
            endAppsBox = (CheckBox) root.findViewById(R.id.chkboxEndApps);
            airplaneBox = (CheckBox) root.findViewById(R.id.chkboxAirplane);
            wifiBox = (CheckBox) root.findViewById(R.id.chkboxWiFi);
            bluetoothBox = (CheckBox) root.findViewById(R.id.chkboxBluetooth);
            dataBox = (CheckBox) root.findViewById(R.id.chkboxDataConnection);
            autoSyncBox = (CheckBox) root.findViewById(R.id.chkboxAutoSync);
            notificationBox = (CheckBox) root.findViewById(R.id.chkboxShowNotification);
            notificationText = (EditText) root.findViewById(R.id.edNotificationText);
            arrowView = (ImageView) root.findViewById(R.id.viewPagerArroToLeft);
        }
        createButton = (Button) root.findViewById(R.id.btnCreateSchedulerTask);
        whitelistButton = (Button) root.findViewById(R.id.btnManageWhitelistScheduler);


        if (SchedulerFragment.task.getSoundTitle() != null)
        {
            endAppsBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("1"));
            airplaneBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("2"));
            wifiBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("3"));
            bluetoothBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("8"));
            dataBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("4"));
            autoSyncBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("6"));
            notificationBox.setChecked(SchedulerFragment.task.getSoundTitle().contains("7"));
            notificationText.setText(SchedulerFragment.task.getNotifText());
        }

        // From API 18 on, the airplane mode option is hidden and unchecked on phones, so writeTo
        // never records code 2 there.
        if (Build.VERSION.SDK_INT >= 18
                && !DisplayUtils.isLargeScreen(context)) {
            airplaneBox.setVisibility(View.GONE);
            airplaneBox.setChecked(false);
        }

        if (!showCreate)
            createButton.setVisibility(View.GONE);

        createButton.setOnClickListener(new SettingsBackListener(this));
        arrowView.setOnClickListener(new TimePageClickListener(this));
        whitelistButton.setOnClickListener(new WhitelistClickListener(this));

    }

    public Scheduler writeTo(Scheduler task)
    {
        // Builds codes such as "138" for end apps, Wi-Fi and Bluetooth. runCleanTasks matches each
        // digit with contains, so the order does not matter.
        String soundTitle = endAppsBox.isChecked() ? 1 + "" : "";
        soundTitle += airplaneBox.isChecked() ? "2" : "";
        soundTitle += wifiBox.isChecked() ? "3" : "";
        soundTitle += bluetoothBox.isChecked() ? "8" : "";
        soundTitle += dataBox.isChecked() ? "4" : "";
        soundTitle += autoSyncBox.isChecked() ? "6" : "";
        soundTitle += notificationBox.isChecked() ? "7" : "";
        task.setSoundTitle(soundTitle);
        task.setNotifText(notificationText.getText().toString());

        return task;
    }


    @Override
    public void onEvent(Object event)
    {
        // Only a Scheduler event rebinds; other event types, such as the "back pressed" string,
        // are ignored.
        if (event.getClass() == Scheduler.class)
        {
            SchedulerFragment.task = (Scheduler) event;
            if (SchedulerFragment.task.getSoundTitle() != null)
                bindViews();
        }
    }
}

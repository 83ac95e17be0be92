/*
 * Shows the task's action codes on the settings page checkboxes and writes them back as a digit
 * string, along with the notification text. It reads the task from the static
 * SchedulerFragment.task. When a Scheduler object is broadcast to onEvent, it binds again. Its
 * buttons lead to the create action, the time page and the whitelist screen.
 */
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
 * Binds the action checkboxes of the settings page to the task's action code digits.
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
    /**
     * True only for a new task; SchedulerFragment sets it from task.isNew().
     */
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
        // The checkboxes are looked up only on the first call, and later binds from onEvent reuse
        // them. The buttons are looked up on every call.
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


        // With no action codes, the boxes keep their current state.
        if (SchedulerFragment.task.getActionCodes() != null)
        {
            endAppsBox.setChecked(SchedulerFragment.task.getActionCodes().contains("1"));
            airplaneBox.setChecked(SchedulerFragment.task.getActionCodes().contains("2"));
            wifiBox.setChecked(SchedulerFragment.task.getActionCodes().contains("3"));
            bluetoothBox.setChecked(SchedulerFragment.task.getActionCodes().contains("8"));
            dataBox.setChecked(SchedulerFragment.task.getActionCodes().contains("4"));
            autoSyncBox.setChecked(SchedulerFragment.task.getActionCodes().contains("6"));
            notificationBox.setChecked(SchedulerFragment.task.getActionCodes().contains("7"));
            notificationText.setText(SchedulerFragment.task.getNotifText());
        }

        // On API 18 and above, unless the screen counts as large, the airplane box is hidden and
        // unchecked. writeTo then never adds "2".
        if (Build.VERSION.SDK_INT >= 18
                && !DisplayUtils.isLargeScreen(context)) {
            airplaneBox.setVisibility(View.GONE);
            airplaneBox.setChecked(false);
        }

        // Only a new task shows the create button.
        if (!showCreate)
            createButton.setVisibility(View.GONE);

        createButton.setOnClickListener(new SettingsBackListener(this));
        arrowView.setOnClickListener(new TimePageClickListener(this));
        whitelistButton.setOnClickListener(new WhitelistClickListener(this));

    }

    /**
     * Builds the digits in box order, not numeric order. Ending apps, Wi-Fi and notification give
     * "137"; Bluetooth and data give "84". Code 5 is never written. Readers use contains, so the
     * order does not change the result.
     */
    public Scheduler writeTo(Scheduler task)
    {
        String actionCodes = endAppsBox.isChecked() ? 1 + "" : "";
        actionCodes += airplaneBox.isChecked() ? "2" : "";
        actionCodes += wifiBox.isChecked() ? "3" : "";
        actionCodes += bluetoothBox.isChecked() ? "8" : "";
        actionCodes += dataBox.isChecked() ? "4" : "";
        actionCodes += autoSyncBox.isChecked() ? "6" : "";
        actionCodes += notificationBox.isChecked() ? "7" : "";
        task.setActionCodes(actionCodes);
        task.setNotifText(notificationText.getText().toString());

        return task;
    }


    @Override
    public void onEvent(Object event)
    {
        // Only an object of exactly the Scheduler class is taken; any other event, including a
        // subclass, is ignored. A Scheduler without action codes replaces the task but leaves the
        // boxes as they are.
        if (event.getClass() == Scheduler.class)
        {
            SchedulerFragment.task = (Scheduler) event;
            if (SchedulerFragment.task.getActionCodes() != null)
                bindViews();
        }
    }
}

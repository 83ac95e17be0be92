/*
 * Binds the editor's time page to the static SchedulerFragment.task. It fills the time pickers,
 * weekday boxes and name from the task, and writeTo copies them back with the days as a digit
 * string. It also wires the delete button, the arrow to the settings page and a presets spinner.
 * deleteTask removes the task from storage. It extends Fragment, but SchedulerFragment builds it
 * around an already inflated root view and uses it as a binder.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.SchedulerStorage;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

/**
 * Binds the time page of the scheduler editor: start and end time,
 * week days and name of the given task
 */


public class SchedulerTimeView extends Fragment
{
    private TimePicker fromPicker;
    private TimePicker untilPicker;

    private CheckBox mondayBox;
    private CheckBox tuesdayBox;
    private CheckBox wednesdayBox;
    private CheckBox thursdayBox;
    private CheckBox fridayBox;
    private CheckBox saturdayBox;
    private CheckBox sundayBox;

    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;
    private TextView sundayLabel;

    private EditText nameText;
    private CheckBox activeBox;
    private ImageButton deleteButton;
    private ImageView arrowView;


    /**
     * Holds the last days code read or written, with digits from 1 for Sunday up to 7 for
     * Saturday.
     */
    private String daysCode = "";
    private View root;
    Context context;
    /**
     * The fragment that created this binder.
     */
    SchedulerFragment owner;
    private Spinner presetSpinner;


    /**
     * A Fragment must have a public no-argument constructor. This one leaves every field unset.
     */
    public SchedulerTimeView()
    {

    }

    /**
     * Binds the views before setupPresets, so every field is set when the spinner listener is
     * attached. A new task then starts with the preset at position 1 selected.
     */
    @SuppressLint("ValidFragment")
    public SchedulerTimeView(Context context, View root, SchedulerFragment schedulerFragment)
    {
        this.root = root;
        this.context = context;
        this.owner = schedulerFragment;
        bindViews();
        setupPresets();
        if (SchedulerFragment.task.isNew())
            presetSpinner.setSelection(1);


    }


    void bindViews()
    {
        fromPicker = (TimePicker) root.findViewById(R.id.tpFrom);
        untilPicker = (TimePicker) root.findViewById(R.id.tpUntil);
        mondayBox = (CheckBox) root.findViewById(R.id.chkboxMonday);
        tuesdayBox = (CheckBox) root.findViewById(R.id.chkboxTuesday);
        wednesdayBox = (CheckBox) root.findViewById(R.id.chkboxWednesday);
        thursdayBox = (CheckBox) root.findViewById(R.id.chkboxThursday);
        fridayBox = (CheckBox) root.findViewById(R.id.chkboxFriday);
        saturdayBox = (CheckBox) root.findViewById(R.id.chkboxSaturday);
        sundayBox = (CheckBox) root.findViewById(R.id.chkboxSunday);
        mondayLabel = (TextView) root.findViewById(R.id.tvMon);
        tuesdayLabel = (TextView) root.findViewById(R.id.tvTue);
        wednesdayLabel = (TextView) root.findViewById(R.id.tvWed);
        thursdayLabel = (TextView) root.findViewById(R.id.tvThu);
        fridayLabel = (TextView) root.findViewById(R.id.tvFri);
        saturdayLabel = (TextView) root.findViewById(R.id.tvSat);
        sundayLabel = (TextView) root.findViewById(R.id.tvSun);
        nameText = (EditText) root.findViewById(R.id.edName);
        deleteButton = (ImageButton) root.findViewById(R.id.btnDeleteSchedulerTask);
        arrowView = (ImageView) root.findViewById(R.id.viewPagerArro);
        activeBox = (CheckBox) root.findViewById(R.id.chkboxActivateScheduler);
        // Each weekday label is cut to its first two characters, so "Monday" becomes "Mo". Each
        // label text must have at least two characters, or substring throws.
        mondayLabel.setText(mondayLabel.getText().toString().substring(0, 2));
        tuesdayLabel.setText(tuesdayLabel.getText().toString().substring(0, 2));
        wednesdayLabel.setText(wednesdayLabel.getText().toString().substring(0, 2));

        thursdayLabel.setText(thursdayLabel.getText().toString().substring(0, 2));
        fridayLabel.setText(fridayLabel.getText().toString().substring(0, 2));
        saturdayLabel.setText(saturdayLabel.getText().toString().substring(0, 2));
        sundayLabel.setText(sundayLabel.getText().toString().substring(0, 2));

        // The pickers display 24-hour time. getCurrentHour returns 0 to 23 in either display mode.
        fromPicker.setIs24HourView(true);
        untilPicker.setIs24HourView(true);
        // Both listeners keep this binder. The delete listener calls deleteTask on it.
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        arrowView.setOnClickListener(new SettingsPageClickListener(this));
        ViewAnimations.fadeAttention(context, arrowView);
        // Runs last, after every picker and box has been looked up, because it writes to all of
        // them.
        fillFields();

    }

    /**
     * Removes the task from storage only when it is already stored, meaning isNew is false; a
     * running task is ended first and its alarms are cancelled.
     */
    final void deleteTask()
    {

        // A new task was never stored, so there is nothing to remove.
        if (!SchedulerFragment.task.isNew())
        {
            // Reloads the list from storage and matches the task by id rather than by object.
            ArrayList<Scheduler> tasks = SchedulerStorage.loadSchedulers(context);
            for (Scheduler task : tasks)
                if (task.getId() == SchedulerFragment.task.getId())
                {
                    if (task.isRunning())
                    {
                        Scheduler.runEndNow(context, task);
                    }
                    Scheduler.cancelAlarms(context, task);
                    tasks.remove(task);
                    SchedulerStorage.saveSchedulers(context,tasks);
                    // the list was modified, so iteration must stop here
                    break;
                }
            SchedulerStorage.saveSchedulers(context, tasks);
        }


    }

    void fillFields()
    {
        // Hours and minutes come straight from the task, so a new task shows the values it was
        // created with.
        fromPicker.setCurrentHour(SchedulerFragment.task.getStartHour());
        untilPicker.setCurrentHour(SchedulerFragment.task.getEndHour());
        fromPicker.setCurrentMinute(SchedulerFragment.task.getStartMinute());
        untilPicker.setCurrentMinute(SchedulerFragment.task.getEndMinute());
        daysCode = SchedulerFragment.task.getDays();
        // A null days code leaves every weekday box as it is. Otherwise each box is set from its
        // digit; for example, "246" checks Monday, Wednesday and Friday.
        if (daysCode != null)
        {
            if (daysCode.contains("2"))
                mondayBox.setChecked(true);
            else
                mondayBox.setChecked(false);
            if (daysCode.contains("3"))
                tuesdayBox.setChecked(true);
            else
                tuesdayBox.setChecked(false);
            if (daysCode.contains("4"))
                wednesdayBox.setChecked(true);
            else
                wednesdayBox.setChecked(false);
            if (daysCode.contains("5"))
                thursdayBox.setChecked(true);
            else
                thursdayBox.setChecked(false);
            if (daysCode.contains("6"))
                fridayBox.setChecked(true);
            else
                fridayBox.setChecked(false);
            if (daysCode.contains("7"))
                saturdayBox.setChecked(true);
            else
                saturdayBox.setChecked(false);
            // Sunday is 1, not 8, matching Calendar.DAY_OF_WEEK as read by SchedulerReceiver.
            if (daysCode.contains("1"))
                sundayBox.setChecked(true);
            else
                sundayBox.setChecked(false);
        }


        nameText.setText(SchedulerFragment.task.getName());


    }

    /**
     * Copies the name, times and days into the given task and makes it the shared
     * SchedulerFragment.task. Days are written Monday first: Monday, Wednesday and Sunday give
     * "241", and no checked box gives an empty string.
     */
    protected void writeTo(Scheduler task)
    {

        task.setName(nameText.getText().toString());
        // Picker values are 0 to 23 for hours and 0 to 59 for minutes.
        task.setStartHour(fromPicker.getCurrentHour());
        task.setStartMinute(fromPicker.getCurrentMinute());
        task.setEndHour(untilPicker.getCurrentHour());
        task.setEndMinute(untilPicker.getCurrentMinute());
        daysCode = "";
        if (mondayBox.isChecked())
            daysCode += "2";
        if (tuesdayBox.isChecked())
            daysCode += "3";
        if (wednesdayBox.isChecked())
            daysCode += "4";
        if (thursdayBox.isChecked())
            daysCode += "5";
        if (fridayBox.isChecked())
            daysCode += "6";
        if (saturdayBox.isChecked())
            daysCode += "7";
        if (sundayBox.isChecked())
            daysCode += "1";
        task.setDays(daysCode);
        // Points the shared task at the given object, which SchedulerSettingsView and fillFields
        // read afterwards.
        SchedulerFragment.task = task;
    }

    private void setupPresets()
    {
        presetSpinner = (Spinner) root.findViewById(R.id.spinPresets);

        // Item rows and drop-down rows both use the platform drop-down layout.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.spinner_presets, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(adapter);

        // Preset choices go to SchedulerSpinnerListener, which receives this binder.
        presetSpinner.setOnItemSelectedListener(new SchedulerSpinnerListener(this));
    }
}

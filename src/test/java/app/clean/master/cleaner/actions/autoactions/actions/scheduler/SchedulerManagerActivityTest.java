/*
 * Drives the scheduler screens end to end under Robolectric: the auto-actions menu starts the
 * manager, and the manager starts the editor for a result. Each editor is built from the intent
 * the manager launched, changed through its views, then closed. After each stage the test checks
 * the single stored scheduler, the manager's list count and the alarms held by the shadow
 * AlarmManager. The helpers must run in order: a click or row tap that starts the editor, then
 * openEditor, then the changes, then close.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.autoactions.actions.autocleanup.AutoCleanersActivity;
import app.clean.master.cleaner.utils.SchedulerStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SchedulerManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor the manager asked for. */
    private ActivityController<SchedulerEditActivity> openEditor(SchedulerManagerActivity manager) {
        // Takes the activity start the manager requested for a result, so this must come right
        // after the click or row tap that opens the editor; without such a start there is no
        // intent to build from.
        ActivityController<SchedulerEditActivity> editor = Robolectric.buildActivity(SchedulerEditActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup();
        // Runs work the editor posted during setup, so its views hold their loaded values before
        // the test touches them.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private void close(ActivityController<SchedulerEditActivity> editor) {
        // Takes the editor through pause, stop and destroy, as leaving the screen would; idling
        // afterwards runs anything posted during teardown before the checks read storage or the
        // list.
        editor.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private Scheduler stored() {
        // Requiring exactly one entry at every stage shows that edits and toggles replace the
        // scheduler rather than store a second copy.
        assertEquals(1, SchedulerStorage.loadSchedulers(app).size());
        return SchedulerStorage.loadSchedulers(app).get(0);
    }

    @Test
    public void createEditEnableAndDeleteThroughTheScreens() {
        AutoCleanersActivity menu = Robolectric.buildActivity(AutoCleanersActivity.class).setup().get();
        menu.findViewById(R.id.btnStartSchedulersActivity).performClick();
        SchedulerManagerActivity manager = Robolectric.buildActivity(SchedulerManagerActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = manager.findViewById(R.id.lvScheduler);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Create: a new scheduler starts from the first preset (night); pick the work preset, whose
        // toggles reach the settings page, then name it and add Wi-Fi.
        manager.findViewById(R.id.btnAddScheduler).performClick();
        ActivityController<SchedulerEditActivity> editor = openEditor(manager);
        ((Spinner) editor.get().findViewById(R.id.spinPresets)).setSelection(3);
        // Lets the selection callback from setSelection run, so the preset's values are in the
        // form before the name and Wi-Fi box are changed.
        ShadowLooper.idleMainLooper();
        ((EditText) editor.get().findViewById(R.id.edName)).setText("Quiet");
        ((CheckBox) editor.get().findViewById(R.id.chkboxWiFi)).setChecked(true);
        editor.get().findViewById(R.id.btnCreateSchedulerTask).performClick();
        close(editor);
        Scheduler created = stored();
        assertEquals("Quiet", created.getName());
        // Hours, then minutes padded by formatTime, then the day digits; "23456" is Monday to
        // Friday when 1 is Sunday, as Calendar numbers days.
        assertEquals("8:00-17:00 23456 true", created.getStartHour() + ":" + Scheduler.formatTime(created.getStartMinute())
                + "-" + created.getEndHour() + ":" + Scheduler.formatTime(created.getEndMinute())
                + " " + created.getDays() + " " + created.isEnabled());
        // The action codes are stored as one digit string, with the chosen preset's toggles and
        // the Wi-Fi box together.
        assertEquals("13467", created.getActionCodes());
        assertEquals(1, list.getAdapter().getCount());
        // An enabled scheduler holds two alarms; the receiver test tells them apart by request
        // codes id + 400 and id + 800.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Edit: tap the row, rename, go back.
        list.performItemClick(list.getChildAt(0), 0, 0);
        editor = openEditor(manager);
        ((EditText) editor.get().findViewById(R.id.edName)).setText("Night");
        // Leaving with back still stores the rename, as the next assertion shows.
        editor.get().onBackPressed();
        close(editor);
        assertEquals("Night", stored().getName());

        // Disable and enable again with the row's checkbox: saved, alarms cancelled and set.
        CheckBox enabled = list.getChildAt(0).findViewById(R.id.chkboxActivateScheduler);
        // The row checkbox saves and cancels or sets alarms at once, with no looper idle needed
        // before the checks.
        enabled.performClick();
        assertFalse(stored().isEnabled());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        enabled.performClick();
        assertTrue(stored().isEnabled());
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Delete from the editor.
        list.performItemClick(list.getChildAt(0), 0, 0);
        editor = openEditor(manager);
        editor.get().findViewById(R.id.btnDeleteSchedulerTask).performClick();
        close(editor);
        assertTrue(SchedulerStorage.loadSchedulers(app).isEmpty());
        // The manager's list also drops the deleted row once the editor has closed.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}

/*
 * Exercises the four home-screen widget providers through Robolectric's widget and alarm shadows.
 * The first test runs each provider through one cycle: free RAM is faked as a share of total
 * memory, the widget is created and its percentage read, and a tap's broadcast is handed to the
 * provider. After the clock moves on, the label, progress bar and completion toast are checked.
 * The second test enables and then removes each provider and expects its alarm to be gone.
 */
package app.clean.master.cleaner.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.SizeFormatter;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OneClickWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the free RAM the widgets read, as a share of the host's MemTotal. */
    private void freeRam(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1024L keeps the arithmetic in long; with a MemTotal of 4,000,000 kB and 50 percent,
        // availMem is 4,096,000,000 * 50 / 100 = 2,048,000,000 bytes.
        info.availMem = SizeFormatter.getTotalMemoryKb() * 1024L * percent / 100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void eachWidgetShowsFreeRamAndItsButtonCleans() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // provider, layout, percentage text, button, progress bar
        Object[][] kinds = {
                {OneClickWidget.class, R.layout.widget_layout, R.id.tvWidgetPercentage, R.id.liLaWidgetButton, R.id.progressBarWidget},
                {OneClickWidgetDark.class, R.layout.widget_layout_dark, R.id.tvWidgetPercentageDark, R.id.liLaWidgetButtonDark, R.id.progressBarWidgetDark},
                {OneClickWidgetSmall.class, R.layout.widget_layout_small, R.id.tvWidgetPercentageSmall, R.id.liLaWidgetButtonSmall, R.id.progressBarWidgetSmall},
                {OneClickWidgetDarkSmall.class, R.layout.widget_layout_dark_small, R.id.tvWidgetPercentageDarkSmall, R.id.liLaWidgetButtonDarkSmall, R.id.progressBarWidgetDarkSmall},
        };
        for (Object[] kind : kinds) {
            String name = ((Class<?>) kind[0]).getSimpleName();
            // Free RAM is reset to 50% at the start of each kind, since the previous kind left it
            // at 75%.
            freeRam(50);
            int id = widgets.createWidget((Class) kind[0], (int) kind[1]);
            assertEquals(name, "50%", ((TextView) widgets.getViewFor(id).findViewById((int) kind[2])).getText().toString());

            // Cleared so that the toast read later comes from this kind's clean.
            ShadowToast.reset();
            widgets.getViewFor(id).findViewById((int) kind[3]).performClick();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The tap's broadcast goes to the provider behind the widget.
            Intent tap = sent.get(sent.size() - 1);
            // The test passes the recorded intent to the provider itself rather than relying on
            // broadcast delivery.
            widgets.getAppWidgetProviderFor(id).onReceive(app, tap);
            ShadowLooper.idleMainLooper();
            // While the clean runs, the progress bar must be visible.
            assertEquals(name, View.VISIBLE, widgets.getViewFor(id).findViewById((int) kind[4]).getVisibility());

            // Free RAM changes before the clock moves, so the label refreshed at the end shows 75%
            // instead of 50%.
            freeRam(75);
            // Per these assertions, 4.8 seconds of main-looper time is enough for the clean to
            // finish, show its toast and refresh the widget.
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(4800));
            assertEquals(name, app.getString(R.string.all_done), ShadowToast.getTextOfLatestToast());
            assertEquals(name, "75%", ((TextView) widgets.getViewFor(id).findViewById((int) kind[2])).getText().toString());
            assertEquals(name, View.GONE, widgets.getViewFor(id).findViewById((int) kind[4]).getVisibility());
        }
    }

    @Test
    public void aRemovedWidgetKeepsNoAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The same AlarmManager serves every kind, so each kind must leave no alarm, or the next
        // kind's count of one would fail.
        for (Class<?> kind : new Class<?>[]{OneClickWidget.class, OneClickWidgetDark.class, OneClickWidgetSmall.class, OneClickWidgetDarkSmall.class}) {
            AppWidgetProvider provider = (AppWidgetProvider) ReflectionHelpers.callConstructor(kind);
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
            assertEquals(kind.getSimpleName(), 1, alarms.getScheduledAlarms().size());
            // Removal is the deletion of widget 1 followed by disabling, after which no alarm may
            // remain.
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            assertTrue(kind.getSimpleName(), alarms.getScheduledAlarms().isEmpty());
        }
    }
}

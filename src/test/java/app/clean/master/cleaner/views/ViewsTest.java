/*
 * Renders pieces of the home layout and the share dialog inside a Robolectric activity. Gauges are
 * driven through RoundInfoView.showValue, and the main looper is idled until their animation
 * settles before the label text and background colour are read. The closed-app icons are bound
 * through OneTouchBinder, and the FlowLayout is measured at a width that forces wrapping. The
 * share card is drawn for two levels and passes if drawing throws nothing.
 */
package app.clean.master.cleaner.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.ShareDialog;
import app.clean.master.cleaner.main.battery.OneTouchBinder;
import app.clean.master.cleaner.main.battery.ScanSummary;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen's gauges, coloured background and closed-app icons, and the share card.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own activity and
     * freshly inflated layout.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final View home = LayoutInflater.from(activity).inflate(R.layout.fragment_action, null);

    void idle() {
        // Runs queued main-looper work, advancing the clock by up to 30 seconds, so animations
        // have reached their end before values are read.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    }

    @Test
    public void gaugesAnimateFromTheValueTheirLabelShows() {
        RoundInfoView ring = home.findViewById(R.id.oneClickRingColor);
        TextView label = home.findViewById(R.id.tvOneClickPercentage);
        ColoredBackgroundView background = home.findViewById(R.id.vColoredBackground);
        ring.showValue(100, label, background, 0);
        idle();
        assertEquals("100%", label.getText().toString());
        // at 100 blue is full and green keeps its own value
        assertEquals(Color.rgb(31, 110, 255), background.getColor());
        // Going down from 100 checks that the animation also lands on a lower target.
        ring.showValue(40, label, background, 0);
        idle();
        assertEquals("40%", label.getText().toString());

        RoundInfoView gauge = home.findViewById(R.id.infoViewSpace);
        TextView degrees = home.findViewById(R.id.tvInfoViewSpacePercentage);
        // The values rise and then fall. The °C suffix shows that this gauge, driven with 1 as the
        // last argument, formats its label differently from the ring driven with 0.
        for (int value : new int[]{5, 30, 20}) {
            gauge.showValue(value, degrees, null, 1);
            idle();
            assertEquals(value + "°C", degrees.getText().toString());
        }
    }

    @Test
    public void closedAppIconsThatWrapAreAllMeasured() {
        ArrayList<ApplicationInfo> apps = new ArrayList<>();
        for (String name : new String[]{"com.example.a", "com.example.b", "com.example.c"}) {
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = name;
            apps.add(info);
        }
        OneTouchBinder.bindClosedApps(activity, (RelativeLayout) home.findViewById(R.id.reLaResult), apps);
        FlowLayout icons = home.findViewById(R.id.flLaClosedUserAppsIcons);
        // The icon size is read from the first child's layout height. With a size of 48, for
        // example, the width is 98 and the expected height is 97, two rows plus one pixel.
        int size = icons.getChildAt(0).getLayoutParams().height;
        // room for two icons a row, so the third starts a second row
        icons.measure(MeasureSpec.makeMeasureSpec(2 * size + 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(2 * size + 1, icons.getMeasuredHeight());
    }

    @Test
    public void shareCardDraws() {
        ScanSummary summary = new ScanSummary();
        summary.closableApps = new ArrayList<>();
        summary.closableApps.add(activity.getApplicationInfo());
        // 6 is the one-touch result's card; other levels get the footer icon
        for (int level : new int[]{6, 1}) {
            ShareDialog dialog = new ShareDialog(activity, null, level, summary);
            dialog.show();
            idle();
            // Window focus is delivered by hand, as no real window gains it in this test.
            dialog.onWindowFocusChanged(true);
            View card = ((ViewGroup) dialog.findViewById(R.id.liLaSharePicAndTv)).getChildAt(0);
            // No assertion follows; the test fails only if drawing into the 400 by 400 bitmap
            // throws.
            card.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
            dialog.dismiss();
        }
    }
}

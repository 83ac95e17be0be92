/*
 * Drives the home screen under Robolectric: each test builds a fresh MainActivity, clicks one
 * title-bar button or tile, and checks what follows. The result is either the next activity Intent
 * recorded by the activity's shadow or the latest dialog recorded by the dialog shadows. Dialogs
 * and posted launches only appear after the main looper is idled, so those clicks are followed by
 * idleMainLooper before anything is read.
 */
package app.clean.master.cleaner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.autoactions.actions.autocleanup.AutoCleanersActivity;
import app.clean.master.cleaner.dialogs.RateUsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The title bar buttons of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume and makes its views visible,
        // so findViewById and performClick act on a live, laid-out screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void settingsButtonOpensUserSettingsWithNoAdLoaded() {
        activity.findViewById(R.id.btnSettings).performClick();
        // getNextStartedActivity pops the oldest recorded start; no looper idling comes first, so
        // the settings button must start the activity inside the click itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void infoButtonShowsAboutDialog() {
        activity.findViewById(R.id.btnInfo).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        String text = ((TextView) shadowOf(dialog).getView()).getText().toString();
        // Only the prefix is fixed, so text after "Cleaner " may change without failing; the full
        // text is passed as the failure message so a mismatch shows what was displayed.
        assertTrue(text, text.startsWith("Cleaner "));
    }

    @Test
    public void recommendButtonShowsRateDialogWhoseShareCarriesTheStoreLink() {
        activity.findViewById(R.id.btnRecommendThisApp).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog && dialog.isShowing());

        // The recommend entry lives inside the dialog, but the share Intent is read from the host
        // activity's shadow, so the dialog must start it through that activity.
        dialog.findViewById(R.id.tvRecommend).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/"));
    }

    @Test
    public void autoCleanTileOpensTheAutoActionsMenu() {
        activity.findViewById(R.id.btnAutoCleanUp).performClick();
        // Idling before reading lets a launch that the tile posts run first; an empty queue here
        // would give a null Intent.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoCleanersActivity.class.getName(), started.getComponent().getClassName());
    }
}

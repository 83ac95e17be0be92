/*
 * Drives MainActivity and UserSettingsActivity under Robolectric to check the permission flow. The
 * first test walks the prompt through three resumes: runtime permissions missing, then usage
 * access turned off through the AppOps shadow, then both granted. At each step it checks which of
 * the dialog's two sections is visible, and that the fully granted state opens no further dialog.
 * The second test feeds an empty permission result to the settings screen and expects the denial
 * toast.
 */
package app.clean.master.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.PermissionDialog;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.main.UserSettingsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The permission prompt MainActivity shows on resume (API 23+) until everything is granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void promptRepeatsUntilPermissionsAndUsageAccessAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the prompt is already on screen when the
        // latest dialog is read.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        // Runtime permissions missing, usage access allowed: the permissions step asks for them.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PermissionDialog && prompt.isShowing());
        assertEquals(View.GONE, prompt.findViewById(R.id.tvUsageStats).getVisibility());
        // Tapping next must both issue the permission request read below and close the dialog.
        prompt.findViewById(R.id.btnNext).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home.get()).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions)
                .containsAll(Arrays.asList(PermissionHelper.ESSENTIAL_PERMISSIONS)));
        assertFalse(prompt.isShowing());

        // Granted, but usage access now off: the next resume asks for usage access only.
        shadowOf(app).grantPermissions(PermissionHelper.ESSENTIAL_PERMISSIONS);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Pausing and resuming runs the check again; assertNotSame below proves a new dialog was
        // built rather than the first one shown again.
        home.pause().resume();
        Dialog usage = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, usage);
        assertTrue(usage.isShowing());
        assertEquals(View.VISIBLE, usage.findViewById(R.id.tvUsageStats).getVisibility());
        assertEquals(View.GONE, usage.findViewById(R.id.tvPermissions).getVisibility());
        // Dismissed by hand so the flow continues with no prompt left on screen.
        usage.dismiss();

        // Everything granted: the prompt ends and does not come back.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The count of shown dialogs is taken once usage access is allowed; two further resumes
        // must leave it unchanged, so neither resume opens a prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        home.pause().resume();
        home.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelledShortcutRequestCountsAsDenied() {
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnCreateShortcut).performClick();
        // The click must reach a permission request before the result below is fed in by hand.
        assertEquals(16, shadowOf(settings).getLastRequestedPermission().requestCode);

        // An interrupted request comes back with empty arrays.
        settings.onRequestPermissionsResult(16, new String[0], new int[0]);
        // Only the start of the toast is compared with the denial string, so any text after it
        // does not affect the test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(settings.getString(R.string.permission_denied)));
    }
}

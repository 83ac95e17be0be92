/*
 * Runnable that asks the launcher for a home screen shortcut to MainActivity. The shortcut intent
 * carries the MAIN action, the LAUNCHER category, NEW_TASK and RESET_TASK_IF_NEEDED, so a tap
 * starts the app as its launcher icon would. The request goes out as the older install-shortcut
 * broadcast carrying the app name and icon.
 */
package app.clean.master.cleaner.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.MainActivity;

class ShortcutCreator implements Runnable {
    final Context context;

    ShortcutCreator(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent launchFromShortcutIntent = new Intent(this.context, MainActivity.class);
        launchFromShortcutIntent.setAction("android.intent.action.MAIN");
        launchFromShortcutIntent.addCategory("android.intent.category.LAUNCHER");
        launchFromShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchFromShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent installShortcutIntent = new Intent();
        // duplicate false asks the launcher not to add a second copy; the toast shows right after
        // sendBroadcast whether or not any launcher handled it.
        installShortcutIntent.putExtra("duplicate", false);
        installShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchFromShortcutIntent);
        installShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));
        installShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.context, R.drawable.ic_launcher_2));
        installShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        this.context.sendBroadcast(installShortcutIntent);
        Toast.makeText(this.context, context.getString(R.string.icon_created), Toast.LENGTH_LONG).show();
    }
}

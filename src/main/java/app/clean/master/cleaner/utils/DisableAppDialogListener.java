package app.clean.master.cleaner.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.io.IOException;

/**
 * Handles the confirm button of the disable dialog. It disables the app's package through
 * ProcessCleaner, then marks the row's text view with a check icon and the "enable this app"
 * label. The text view is thus changed only after the disable call returns normally.
 */
class DisableAppDialogListener implements DialogInterface.OnClickListener {

	final AppInfo app;
	final Context context;
	final int iconSize;
	final TextView textView;

	DisableAppDialogListener(AppInfo app, Context context, int iconSize, TextView textView) {
		this.app = app;
		this.context = context;
		this.iconSize = iconSize;
		this.textView = textView;
	}

	public void onClick(DialogInterface dialog, int id) {
		try {
			// Disabling the package can throw IOException or InterruptedException. In either case
			// the icon and text are left unchanged.
			ProcessCleaner.setPackageDisabled(this.app.getPackageName(), true);
			Drawable icon = this.context.getResources().getDrawable(R.drawable.ic_check);
			// setCompoundDrawables draws a drawable at its own bounds, so the icon gets an
			// explicit square of iconSize by iconSize pixels.
			icon.setBounds(0, 0, this.iconSize, this.iconSize);
			this.textView.setCompoundDrawables(icon, null, null, null);
			this.textView.setText(this.context.getResources().getString(R.string.enable_this_app));
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException is also shown to the user as a long toast with the exception text.
			Toast.makeText(this.context, "exit code err = " + e, Toast.LENGTH_LONG).show();
		} catch (InterruptedException e) {
			// An InterruptedException is only logged and gives no toast.
			e.printStackTrace();
		}

	}
}

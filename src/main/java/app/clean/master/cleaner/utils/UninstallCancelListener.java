package app.clean.master.cleaner.utils;

import android.content.DialogInterface;

/**
 * Cancel handler for the uninstall dialog; it only dismisses the dialog, whichever button was
 * pressed.
 */
final class UninstallCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

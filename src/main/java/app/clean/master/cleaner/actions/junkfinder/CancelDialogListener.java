/*
 * Button handler that cancels its dialog, so any cancel listener set on that dialog runs as well.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * When the file action dialog is cancelled, re-expands the groups saved before it opened and
 * redraws the list rows.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.DialogInterface;

class AdapterCancelListener implements DialogInterface.OnCancelListener {
	
	final JunkAdapter adapter;

	AdapterCancelListener(JunkAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		this.adapter.restoreExpandedState();
		this.adapter.listView.invalidateViews();
	}
}

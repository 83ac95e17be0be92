package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

class SelectSameExtensionListener implements View.OnClickListener {
	final JunkAdapter justAdapter;
	final JunkFile junkItem;
	final int groupIndex;
	final FileActionDialog dialog;

	SelectSameExtensionListener(JunkAdapter justAdapter2, JunkFile junkItem2, int groupIndex2,
			FileActionDialog showFileActionDialog) {
		this.justAdapter = justAdapter2;
		this.junkItem = junkItem2;
		this.groupIndex = groupIndex2;
		this.dialog = showFileActionDialog;
	}

	@Override
	public void onClick(View v) {
		// The extension runs from the last dot, e.g. ".mp3" from "song.mp3".
		String extension = JunkScanner.getExtension(this.junkItem.getName());
		JunkGroup group = (JunkGroup) this.justAdapter.getGroup(this.groupIndex);
		// Check all with same extension
		for (JunkFile file : group.getFiles()) {
			// Only files with the same extension match.
			if (JunkScanner.getExtension(file.getName()).equals(extension)) {
				if (!this.justAdapter.checkedItems.contains(file)) {
					this.justAdapter.checkedItems.add(file);
				}
			}
		}
		// The adapter is set again so the rows redraw with the new check state.
		this.justAdapter.listView.setAdapter(this.justAdapter.getSelf());
		this.justAdapter.listView.invalidateViews();
		this.dialog.cancel();
	}
}

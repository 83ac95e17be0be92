package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

class SelectSameExtensionListener implements View.OnClickListener {
	final JunkAdapter junkAdapter;
	final JunkFile junkItem;
	final int groupIndex;
	final FileActionDialog dialog;

	SelectSameExtensionListener(JunkAdapter junkAdapter, JunkFile junkItem, int groupIndex,
			FileActionDialog dialog) {
		this.junkAdapter = junkAdapter;
		this.junkItem = junkItem;
		this.groupIndex = groupIndex;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The extension runs from the last dot, e.g. ".mp3" from "song.mp3".
		String extension = JunkScanner.getExtension(this.junkItem.getName());
		JunkGroup group = (JunkGroup) this.junkAdapter.getGroup(this.groupIndex);
		// Check all with same extension
		for (JunkFile file : group.getFiles()) {
			// Only files with the same extension match.
			if (JunkScanner.getExtension(file.getName()).equals(extension)) {
				if (!this.junkAdapter.checkedItems.contains(file)) {
					this.junkAdapter.checkedItems.add(file);
				}
			}
		}
		// The adapter is set again so the rows redraw with the new check state.
		this.junkAdapter.listView.setAdapter(this.junkAdapter.getSelf());
		this.junkAdapter.listView.invalidateViews();
		this.dialog.cancel();
	}
}

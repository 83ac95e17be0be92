/*
 * Click handler in the file action dialog. It checks every file in the same group whose parent
 * folder matches the clicked file's, skipping files already checked, then redraws the rows and
 * closes the dialog.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import java.io.File;

class SelectSameFolderListener implements View.OnClickListener {
	final JunkAdapter junkAdapter;
	final JunkFile junkItem;
	final int groupIndex;
	final FileActionDialog dialog;


	SelectSameFolderListener(JunkAdapter junkAdapter, JunkFile junkItem, int groupIndex, FileActionDialog dialog) {
		this.junkAdapter = junkAdapter;
		this.junkItem = junkItem;
		this.groupIndex = groupIndex;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		File folder = new File(this.junkItem.getPath()).getParentFile();
		JunkGroup group = (JunkGroup) this.junkAdapter.getGroup(this.groupIndex);
		// Check all in the same folder
		for (JunkFile file : group.getFiles()) {
			File src = new File(file.getPath());
			// Parent paths are compared as strings. For example, /sdcard/a/x.log and
			// /sdcard/a/y.tmp match, but /sdcard/a/b/z.log does not.
			if (src.getParent().toString().equals(folder.toString()) && !this.junkAdapter.checkedItems.contains(file)) {
				this.junkAdapter.checkedItems.add(file);
			}
		}
		// Rows are redrawn with the same adapter, so the expanded groups stay as they are.
		this.junkAdapter.listView.invalidateViews();
		this.dialog.cancel();
	}
}

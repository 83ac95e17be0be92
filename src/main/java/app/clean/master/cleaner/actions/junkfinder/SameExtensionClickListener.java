package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

class SameExtensionClickListener implements View.OnClickListener {
    final JunkFinderAdapter adapter;
    final JunkFile child;
    final int position;
    final FileActionDialog fileDialog;

    SameExtensionClickListener(JunkFinderAdapter adapter, JunkFile file, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = file;
        this.position = position;
        this.fileDialog = dialog;
    }

    public void onClick(View paramView) {
        // The extension is the last four characters, e.g. "clip.mp4" gives ".mp4"; a name under
        // four characters throws.
        String extension = this.child.getName().substring(this.child.getName().length() - 4, this.child.getName().length());

        for (JunkFile file : ((JunkGroup) adapter.getGroup(this.position)).getFiles()) {
            // Matching uses endsWith, so names ending in the same four characters count as one
            // extension.
            if (file.getName().endsWith(extension) && !this.adapter.selectedItems.contains(file)) {
                this.adapter.selectedItems.add(file);
            }
        }
        this.adapter.updateSummary();
        this.adapter.listView.invalidateViews();
        this.fileDialog.cancel();
    }
}

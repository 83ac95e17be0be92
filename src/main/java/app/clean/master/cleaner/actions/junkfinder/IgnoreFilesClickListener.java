package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import java.util.HashSet;

import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ViewAnimations;

class IgnoreFilesClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    IgnoreFilesClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the paths of the selected items to the stored whitelist, skipping null paths, and
     * refreshes the list.
     */
    public void onClick(View paramView) {
        ViewAnimations.fadeAlpha(this.activity.getContext(), paramView, true);
        HashSet<String> file = SettingsStore.loadJunkWhitelist(this.activity.getContext());

        // Every selected item is cast to JunkFile, so a selected group here throws
        // ClassCastException.
        for (Object paramView1 : this.activity.junkAdapter.checkedItems) {
            if (((JunkFile) paramView1).getPath() != null) {
                file.add(((JunkFile) paramView1).getPath());
            }
        }

        SettingsStore.saveJunkWhitelist(file, this.activity.getContext());
        this.activity.refreshList();
    }
}

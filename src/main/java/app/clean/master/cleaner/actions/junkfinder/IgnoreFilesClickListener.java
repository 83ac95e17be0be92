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
    public void onClick(View view) {
        ViewAnimations.fadeAlpha(this.activity.getContext(), view, true);
        HashSet<String> whitelist = SettingsStore.loadJunkWhitelist(this.activity.getContext());

        // A JunkGroup is a JunkFile too; a selected group without a path is skipped.
        for (Object item : this.activity.junkAdapter.checkedItems) {
            if (((JunkFile) item).getPath() != null) {
                whitelist.add(((JunkFile) item).getPath());
            }
        }

        SettingsStore.saveJunkWhitelist(whitelist, this.activity.getContext());
        this.activity.refreshList();
    }
}

/*
 * Fades the cache result panel out and sets it to GONE when the panel is tapped. It reaches the
 * panel through the CacheCleanListener that attached it.
 */
package app.clean.master.cleaner.actions;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class CacheResultHideListener implements View.OnClickListener {
    final CacheCleanListener parent;

    CacheResultHideListener(CacheCleanListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAndSetVisibility(parent.activity.context,
                parent.activity.cacheResultLayout,
                false,
                View.GONE);
    }
}

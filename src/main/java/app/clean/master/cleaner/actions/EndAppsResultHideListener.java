/*
 * Fades the end-apps result panel out and sets it to GONE when it is tapped. It reaches the panel
 * through the EndAppsListener that attached this listener after a run.
 */
package app.clean.master.cleaner.actions;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class EndAppsResultHideListener implements View.OnClickListener {
            final EndAppsListener parent;

            EndAppsResultHideListener(EndAppsListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(View v) {
                ViewAnimations.fadeAndSetVisibility(parent.activity.context,
                        parent.activity.endAppsResultLayout,
                        false,
                        View.GONE);
            }
        }

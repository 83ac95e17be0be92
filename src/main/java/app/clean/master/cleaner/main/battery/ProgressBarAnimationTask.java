/*
 * Final step of the storage-space animation. It shows the total-free line and slides the
 * used-space bar into place, reading every value from the SpaceAnimationTask that posted it.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class ProgressBarAnimationTask implements Runnable {

    final SpaceAnimationTask spaceTask;

    ProgressBarAnimationTask(final SpaceAnimationTask mSpaceTask) {
        spaceTask = mSpaceTask;
    }

    @Override
    public void run() {
        double usedFraction = 1.0d - (spaceTask.freeAmount / spaceTask.totalAmount);
        // The offset equals width times free divided by total. For example, a 400 px container
        // with 25 of 100 MB free gives a used fraction of 0.75 and an offset of 100 px.
        double progressOffset = spaceTask.barContainer.getWidth() - spaceTask.barContainer.getWidth() * usedFraction;
        spaceTask.totalFreeText.setVisibility(View.VISIBLE);
        ViewAnimations.fadeAlpha(spaceTask.context, spaceTask.totalFreeText, true);
        ViewAnimations.slideBackIntoView(spaceTask.barContainer, spaceTask.barView, (float) progressOffset);
    }
}

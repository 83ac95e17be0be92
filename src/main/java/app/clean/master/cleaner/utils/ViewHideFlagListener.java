package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tracks a fade-out in the static ViewAnimations.fadeOutRunning flag: set to true when the
 * animation starts, cleared when it ends. The view is hidden with GONE when it ends. The flag is
 * shared by every view, not kept per view.
 */
class ViewHideFlagListener implements Animation.AnimationListener {
	final View view;

	ViewHideFlagListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		ViewAnimations.fadeOutRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		ViewAnimations.fadeOutRunning = true;
	}
}

package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tracks a slide-down in the static ViewAnimations.slideDownRunning flag, set at start and cleared
 * at end. At the end the flag is cleared first, then the view is hidden with GONE.
 */
class ViewHideListener implements Animation.AnimationListener {
	final View view;

	ViewHideListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ViewAnimations.slideDownRunning = false;
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		ViewAnimations.slideDownRunning = true;
	}
}

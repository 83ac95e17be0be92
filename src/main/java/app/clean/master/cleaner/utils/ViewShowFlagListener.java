package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the view visible at both the start and the end of a fade-in. It records the run in the
 * static ViewAnimations.fadeInRunning flag, which all views share.
 */
class ViewShowFlagListener implements Animation.AnimationListener {
	final View view;

	ViewShowFlagListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
		ViewAnimations.fadeInRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
		ViewAnimations.fadeInRunning = true;
	}
}

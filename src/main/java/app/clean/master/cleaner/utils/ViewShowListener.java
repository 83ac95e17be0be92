package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the view VISIBLE at animation start, so it shows while animating, and again at the end, so
 * it stays shown even if it was hidden meanwhile; it keeps no flag.
 */
class ViewShowListener implements Animation.AnimationListener {
	final View view;

	ViewShowListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}
}

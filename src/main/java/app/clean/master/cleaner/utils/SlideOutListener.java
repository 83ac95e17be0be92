package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view with tag "slideout" when a slide-out animation starts. At the end it hides the
 * view with GONE and resets the tag to "1.0".
 */
class SlideOutListener implements Animation.AnimationListener {

	final View view;
	
	SlideOutListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		view.setTag("1.0");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible at the start so the animation can be seen even if the view was hidden.
		view.setVisibility(View.VISIBLE);
		view.setTag("slideout");
	}

}

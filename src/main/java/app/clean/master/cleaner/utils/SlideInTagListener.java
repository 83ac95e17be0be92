package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Marks a view's tag as "slidein" while a slide-in animation runs and sets it to "1.0" when the
 * animation ends. The tag thus shows whether a slide-in is in progress, and any tag the view held
 * before is overwritten.
 */
class SlideInTagListener implements Animation.AnimationListener {
	final View view;

	SlideInTagListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setTag("1.0");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setTag("slidein");
	}
}

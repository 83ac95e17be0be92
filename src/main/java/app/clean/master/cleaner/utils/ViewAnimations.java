/*
 * Static helpers that load animation resources, attach listeners that change visibility, flags or
 * tags when an animation ends, and start the animations on views. Static flags and view tags act
 * as guards, so repeated calls do not restart an animation that is already running. The listeners
 * update these guards, for example SlideUpListener sets slideUpRunning. Two helpers build
 * horizontal TranslateAnimations from the container width, and they cooperate through the view's
 * tag. There are also helpers for the status bar color and a delayed title reveal.
 */
package app.clean.master.cleaner.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.clean.master.cleaner.R;

public class ViewAnimations {
	/**
	 * These four flags are shared by all views: they are read as guards before an animation
	 * starts, and slideUpRunning is toggled by SlideUpListener.
	 */
	public static boolean fadeOutRunning = false;
	public static boolean fadeInRunning = false;
	public static boolean slideDownRunning = false;
	public static boolean slideUpRunning = false;

	public ViewAnimations() {
	}

	/**
	 * On fade-in the visibility argument is ignored and ViewShowListener is attached. On fade-out
	 * VisibilityListener applies the given visibility after the animation ends, so the caller
	 * chooses between INVISIBLE and GONE.
	 */
	public static void fadeAndSetVisibility(Context context, View view, boolean show, int visibility) {
		Animation animation;
		if(show) {
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			animation.setAnimationListener(new ViewShowListener(view));
		} else {
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			animation.setAnimationListener(new VisibilityListener(view, visibility));
		}

		view.startAnimation(animation);
	}

	/**
	 * Each direction is skipped while its flag is set, so repeated calls do not restart the fade.
	 * The animation and its listener are built even when the start is skipped.
	 */
	public static void fadeInOutVisible(Context context, View view, boolean show) {
		AnimationListener listener;
		Animation animation;
		if(show) {
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_visible);
			listener = new ViewShowFlagListener(view);
			animation.setAnimationListener(listener);
			if(!fadeInRunning) {
				view.startAnimation(animation);
			}
		} else {
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_alpha_only_visible);
			listener = new ViewHideFlagListener(view);
			animation.setAnimationListener(listener);
			if(!fadeOutRunning) {
				view.startAnimation(animation);
			}
		}
	}

	public static void fadeInOutOnce(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_fade_out_once);
		AnimationListener listener = new ViewShowListener(view);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/**
	 * No listener is attached, so the view's visibility is left unchanged.
	 */
	public static void fadeInOutAlpha(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_fade_out_alpha_only);
		view.startAnimation(animation);
	}

	public static void rotate(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		view.startAnimation(animation);
	}

	/**
	 * Does nothing below API 21 or when the activity or its window is null.
	 */
	@SuppressLint("NewApi")
	public static void setStatusBarColor(Activity activity, int color) {
		if(Build.VERSION.SDK_INT >= 21 && activity != null && activity.getWindow() != null) {
			Window window = activity.getWindow();
			// Required for setStatusBarColor to take effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * Sets the click listener at once, then runs ShowTitleRunnable 380 ms later on the calling
	 * thread's Handler, so it must be called from a thread with a Looper.
	 */
	public static void setupClickAnimation(Context context, View view, Activity activity) {
		OnClickListener clickListener = new ClickBackListener(context, view, activity);
		view.setOnClickListener(clickListener);
		Handler handler = new Handler();
		Runnable showTitle = new ShowTitleRunnable(context, view);
		handler.postDelayed(showTitle, 380L);
	}

	public static void slideInShortly(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_shortly);
		// The view is made visible before the animation starts, so the slide is drawn from its
		// first frame.
		view.setVisibility(View.VISIBLE);
		SlideInShortlyListener listener = new SlideInShortlyListener();
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	public static void slide(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide);
		SlideListener listener = new SlideListener();
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	public static void slideAndHide(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slidenhide);
		AnimationListener listener = new HideListener(view);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/**
	 * Guarded by slideUpRunning. The view is made visible only when the animation actually starts.
	 */
	public static void slideUpFromBottom(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		SlideUpListener listener = new SlideUpListener();
		animation.setAnimationListener(listener);
		if(!slideUpRunning) {
			view.startAnimation(animation);
			view.setVisibility(View.VISIBLE);
		}

	}

	public static void slideDownFromBottom(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_bottom);
		AnimationListener listener = new ViewHideListener(view);
		animation.setAnimationListener(listener);
		// The view is set to VISIBLE so it is drawn while it slides out. ViewHideListener handles
		// the end of the animation.
		if(!slideDownRunning) {
			view.startAnimation(animation);
			view.setVisibility(View.VISIBLE);
		}

	}

	public static void slideIn(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in);
		animation.setAnimationListener(new SlideInTagListener(view));
		if(view.getTag() != "slidein") {
			view.startAnimation(animation);
			view.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * slideOut and slideOutBoost differ only in the animation resource they load; both attach
	 * SlideOutListener.
	 */
	public static void slideOut(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out);
		animation.setAnimationListener(new SlideOutListener(view));
		if(view.getTag() != "slideout") {
			view.startAnimation(animation);
		}

	}

	public static void slideOutBoost(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_boost);
		animation.setAnimationListener(new SlideOutListener(view));
		if(view.getTag() != "slideout") {
			view.startAnimation(animation);
		}

	}

	/**
	 * Changes alpha only, with no listener, so visibility stays as it was.
	 */
	public static void fadeAlpha(Context context, View view, boolean show) {
		Animation animation;
		if(show) {
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only);
			view.startAnimation(animation);
		} else {
			animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_alpha_only);
			view.startAnimation(animation);
		}

	}

	public static void fadeInAlphaTile(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_tile);
		// Fill-after keeps the final alpha once the animation ends, instead of snapping back to
		// the start.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void fadeInAlphaTile2(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_tile2);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void fadeAttention(Context context, ImageView view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_attention);
		view.startAnimation(animation);
	}

	/**
	 * If the view has any tag, it first jumps, in a zero-length animation, to -(width - offset)
	 * and stays there. Then it returns a 500 ms decelerating slide from 0 to -width without
	 * starting it, so the caller must start it. Example: width 1080 and offset 200 put the jump at
	 * -880, and the returned slide runs from 0 to -1080.
	 */
	public static TranslateAnimation slideOutOfView(View container, View view, float offset) {
		if(view.getTag() != null) {
			TranslateAnimation resetAnimation = new TranslateAnimation(0.0F, -(((float)container.getWidth() - offset)), 0.0F, 0.0F);
			resetAnimation.setInterpolator(new DecelerateInterpolator());
			resetAnimation.setDuration(0L);
			resetAnimation.setFillAfter(true);
			view.startAnimation(resetAnimation);
		}

		TranslateAnimation animation = new TranslateAnimation(0.0F, -((float)container.getWidth()), 0.0F, 0.0F);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(500L);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Starts a 600 ms overshooting slide from -width to -offset, for example from -1080 to -200.
	 * It tags the view "moved", and that non-null tag makes a later slideOutOfView do its jump
	 * step.
	 */
	public static TranslateAnimation slideBackIntoView(View container, View view, float offset) {
		TranslateAnimation animation = new TranslateAnimation(-((float)container.getWidth()), -offset, 0.0F, 0.0F);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(600L);
		animation.setFillAfter(true);
		view.startAnimation(animation);
		view.setTag("moved");
		return animation;
	}
}

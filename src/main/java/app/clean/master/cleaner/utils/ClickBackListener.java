/*
 * Handles a click in two steps. It first plays the fade animation on the stored view, then calls
 * the activity's back press 200 ms later through BackPressRunnable.
 */
package app.clean.master.cleaner.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

class ClickBackListener implements View.OnClickListener {
	final Context context;
	final View view;
	final Activity activity;

	ClickBackListener(Context context, View view, Activity activity){
		this.context = context;
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void onClick(View clicked) {
		ViewAnimations.fadeInOutAlpha(context, view);
		Handler handler = new Handler();
		// The 200 ms delay lets the fade play before the back press. The Handler posts to the
		// looper of the thread that called onClick.
		handler.postDelayed(
				new BackPressRunnable(this), 200);
	}
}

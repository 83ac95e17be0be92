package app.clean.master.cleaner.utils;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.R;

/**
 * Finds the child with id tvTitle inside the stored view and hands it to
 * ViewAnimations.slideInShortly. If no such child exists, findViewById yields null and that is
 * passed on.
 */
class ShowTitleRunnable implements Runnable{

	final Context context;
	final View view;

	ShowTitleRunnable(Context context, View view){
		this.context = context;
		this.view = view;
	}

	@Override
	public void run() {
		View title = view.findViewById(R.id.tvTitle);
		ViewAnimations.slideInShortly(context, title);
	}

}

package app.clean.master.cleaner.main.listeners;

import android.app.ActivityManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

/**
 * A press starts the boost animation and schedules a clean 3000 ms later; the other touch events
 * of the tap are passed on. The process list is read at touch time.
 */
class OneTouchListener implements View.OnTouchListener {
    final OneClickPanel panel;

    OneTouchListener(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) this.panel.context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<String> selectedProcesses = ProcessCleaner.getRunningProcessNames(this.panel.context, 0);
        ViewAnimations.fadeAlpha(this.panel.context, v, true);
        View whooshView = this.panel.rootView.findViewById(R.id.ivWoosh);
        whooshView.setVisibility(View.VISIBLE);
        ViewAnimations.slideOutBoost(this.panel.context, whooshView);
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        this.panel.handler.postDelayed(new CleanResultRunnable(this, selectedProcesses), 3000);
        return false;
    }
}

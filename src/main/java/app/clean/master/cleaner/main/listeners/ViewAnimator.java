/*
 * Stages a staggered entrance for a set of views on a Handler bound to the calling thread's
 * looper. All views are hidden at once, then each gets two posted tasks: ShowViewRunnable at its
 * table delay and AnimateViewRunnable extraDelay later.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class ViewAnimator {
    static int baseDelay = 600;
    static int extraDelay = 850;
    /**
     * There is one delay per index, so at most 13 views can be passed. For example, view 3 shows
     * at 600+250 = 850 ms and animates at 850+850 = 1700 ms.
     */
    static int[] delays = new int[]{baseDelay, baseDelay + 120, baseDelay + 120, baseDelay + 250, baseDelay + 250, baseDelay + 300, baseDelay + 350, baseDelay + 400, baseDelay + 400, baseDelay + 500, baseDelay + 600, baseDelay + 600, baseDelay + 700};

    public static void animateViews(Context context, View[] views) {
        int len = views.length;
        for (int i = 0; i < len; i++) {
            // Hiding every view before posting keeps later views invisible until their own delay.
            views[i].setVisibility(View.INVISIBLE);
        }
        Handler handler = new Handler();
        for (int i = 0; i < len; i++) {
            ShowViewRunnable showViewRunnable = new ShowViewRunnable(views, i, context);
            AnimateViewRunnable animateViewRunnable = new AnimateViewRunnable(views, i, context);
            handler.postDelayed(showViewRunnable, delays[i]);
            handler.postDelayed(animateViewRunnable, delays[i] + extraDelay);
        }
    }
}

/*
 * Holds the arguments captured by ResultScreen.show and replays them into
 * ResultScreen.updateResultViews once the posted delay ends. All fields are final and set once.
 * The deferred rebuild therefore uses the mode and summary of the call that posted it, even if
 * show has been called again since.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Task to delay updating result views after the result layout is hidden.
 */
class ResultUpdateTask implements Runnable {

    final Context context;
    final RelativeLayout layout;
    final int mode;
    final ScanSummary summary;
    final LinearLayout oneTouchInfoLayout;
    final LinearLayout spaceResultLayout;
    final LinearLayout batteryResultLayout;
    final LinearLayout historyLayout;
    final LinearLayout ramResultLayout;

    /**
     * The parameters follow the order of updateResultViews, not the order in which the fields are
     * declared above.
     */
    ResultUpdateTask(Context mContext, RelativeLayout mLayout, int mMode, ScanSummary mSummary,
                     LinearLayout mOneTouchInfoLayout, LinearLayout mHistoryInfoLayout,
                     LinearLayout mSpaceResultLayout, LinearLayout mBatteryResultLayout,
                     Context context2, LinearLayout mRamResultLayout) {
        context = mContext;
        layout = mLayout;
        mode = mMode;
        summary = mSummary;
        oneTouchInfoLayout = mOneTouchInfoLayout;
        historyLayout = mHistoryInfoLayout;
        spaceResultLayout = mSpaceResultLayout;
        batteryResultLayout = mBatteryResultLayout;
        ramResultLayout = mRamResultLayout;
    }

    @Override
    public void run() {
        // The stored context is passed for both context arguments of updateResultViews.
        ResultScreen.updateResultViews(context, layout, mode, summary,
                oneTouchInfoLayout, historyLayout, spaceResultLayout,
                batteryResultLayout, context, ramResultLayout);
    }
}

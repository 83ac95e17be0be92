/*
 * Chooses and fills the panel of the shared result layout for a scan mode. show either rebuilds at
 * once or, when the layout is already on screen, slides it out and rebuilds 500 ms later through
 * ResultUpdateTask. updateResultViews hides every panel and overlay, then either hands the chosen
 * mode to ResultViewBinder or shows the panel directly. currentMode is shared static state that
 * remembers the last mode passed to show.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.utils.ViewAnimations;

public class ResultScreen {

    /**
     * Starts at 5, which matches none of the modes 0 to 4, so the first call to show always counts
     * as a mode change.
     */
    public static int currentMode = 5;

    /**
     * Main entry point to display scan result.
     */
    public static void show(Context context, RelativeLayout layout, int mode, ScanSummary summary,
                            Context appContext) {
        LinearLayout oneTouchInfoLayout = (LinearLayout) layout.findViewById(R.id.liLaResultInfoOneTouch);
        LinearLayout historyLayout = (LinearLayout) layout.findViewById(R.id.liLaResultInfoOneTouch);
        LinearLayout spaceResultLayout = (LinearLayout) layout.findViewById(R.id.liLaResultSpace);
        LinearLayout batteryResultLayout = (LinearLayout) layout.findViewById(R.id.liLaResultBattery);
        LinearLayout ramResultLayout = (LinearLayout) layout.findViewById(R.id.lilaResultRam);

        MainActivity.backPressStage = 1;

        // A visible layout that is not tagged "slidein" is slid out first; otherwise the views are
        // rebuilt at once.
        if (layout.getVisibility() == View.VISIBLE && layout.getTag() != "slidein") {
            ViewAnimations.slideOut(context, layout);

            // With the same mode, the layout is only slid out and not rebuilt.
            if (mode != currentMode) {
                // The rebuild is deferred by 500 ms, starting once the slide-out has begun.
                new Handler().postDelayed(new ResultUpdateTask(
                        context, layout, mode, summary,
                        oneTouchInfoLayout, historyLayout, spaceResultLayout,
                        batteryResultLayout, appContext, ramResultLayout), 500L);
            }
        } else {
            updateResultViews(context, layout, mode, summary,
                    oneTouchInfoLayout, historyLayout, spaceResultLayout,
                    batteryResultLayout, appContext, ramResultLayout);
        }

        // Updated even while a rebuild is still pending, so a second call within 500 ms compares
        // against the new mode.
        currentMode = mode;
    }

    /**
     * Update the result screen based on the current scan mode.
     */
    static void updateResultViews(Context context, RelativeLayout layout, int mode,
                                  ScanSummary summary, LinearLayout oneTouchInfoLayout,
                                  LinearLayout historyLayout, LinearLayout spaceResultLayout,
                                  LinearLayout batteryResultLayout, Context appContext,
                                  LinearLayout ramResultLayout) {
        // Every panel starts hidden so that only the branch below makes one visible again. A mode
        // outside 0 to 4 leaves all of them hidden.
        oneTouchInfoLayout.setVisibility(View.GONE);
        spaceResultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        batteryResultLayout.setVisibility(View.GONE);
        ramResultLayout.setVisibility(View.GONE);
        layout.findViewById(R.id.vBlack).setVisibility(View.GONE);
        layout.findViewById(R.id.vBlackRam).setVisibility(View.GONE);
        layout.findViewById(R.id.reLaAdditionalAppInfo).setVisibility(View.GONE);
        layout.findViewById(R.id.reLaAdditionalAppInfoRam).setVisibility(View.GONE);
        // The overlays and detail panels have their tags reset to "1.0" at the same time as they
        // are hidden, so each rebuild starts from the same view state.
        layout.findViewById(R.id.vBlackRam).setTag("1.0");
        layout.findViewById(R.id.vBlack).setTag("1.0");
        layout.findViewById(R.id.reLaAdditionalAppInfo).setTag("1.0");
        layout.findViewById(R.id.reLaAdditionalAppInfoRam).setTag("1.0");

        LinearLayout allDoneLayout = (LinearLayout) layout.findViewById(R.id.liLaAllDone);
        // The all-done card is looked up defensively and skipped when the layout has none.
        if (allDoneLayout != null) {
            allDoneLayout.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) layout.findViewById(R.id.tvTitle);
        // Title decorations are cleared here, and only mode 2 turns the achievement icon back on.
        titleTextView.setCompoundDrawables(null, null, null, null);
        ImageView titleIcon = (ImageView) layout.findViewById(R.id.ivTitleAchievement);
        titleIcon.setVisibility(View.GONE);

        // Modes by what each branch builds: 0 one-touch, 1 storage space, 2 history, 3 battery, 4
        // running background processes.
        if (mode == 0) {
            ResultViewBinder.bindOneTouch(context, layout, summary, oneTouchInfoLayout);
        } else if (mode == 1) {
            ResultViewBinder.bindSpace(layout, context, summary, spaceResultLayout);
        } else if (mode == 2) {
            titleIcon.setVisibility(View.VISIBLE);
            ViewAnimations.slideIn(context, layout);
            historyLayout.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            titleTextView.setText(context.getString(R.string.battery_info));
            ResultViewBinder.showAllDone(context, layout, batteryResultLayout);
        } else if (mode == 4) {
            titleTextView.setText(context.getString(R.string.running_background_processes));
            ResultViewBinder.bindRam(context, layout, ramResultLayout, summary);
        }
    }
}

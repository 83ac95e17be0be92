/*
 * Second stage of the storage-space animation, posted by ResultViewBinder.bindSpace. It starts the
 * used-space bar's slide-out and sets up the round gauge for each volume that has a size. It hides
 * the panel of a volume with no size. It then posts ProgressBarAnimationTask, which reads this
 * task's fields to show the total-free line and move the bar. The task holds only the values and
 * views handed in by bindSpace.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clean.master.cleaner.views.RoundInfoView;

class SpaceAnimationTask implements Runnable {

    final View barView;
    final TranslateAnimation barAnimation;
    final double externalSize;
    final RoundInfoView externalInfoView;
    /**
     * Free-space percentage of the volume; the gauge is given 100 minus its truncated value.
     */
    final double externalPercent;
    /**
     * bindSpace passes the volume's label view here and the free-space text view as the percentage
     * text, so the percentage lands on the free-space line.
     */
    final TextView externalValueText;
    final TextView externalPercentText;
    final LinearLayout externalPanel;
    final double internalSize;
    final RoundInfoView internalInfoView;
    final double internalPercent;
    final TextView internalValueText;
    final TextView internalPercentText;
    final LinearLayout internalPanel;
    final View barContainer;
    /**
     * Free and total megabyte sums over both volumes, which ProgressBarAnimationTask uses for the
     * bar offset.
     */
    final double freeAmount;
    final double totalAmount;
    final TextView totalFreeText;
    final Context context;

    SpaceAnimationTask(final View mBarView, final TranslateAnimation mBarAnimation, final double mExternalSize, final RoundInfoView mExternalInfoView, final double mExternalPercent, final TextView mExternalValueText, final TextView mExternalPercentText, final LinearLayout mExternalPanel, final double mInternalSize, final RoundInfoView mInternalInfoView, final double mInternalPercent, final TextView mInternalValueText, final TextView mInternalPercentText, final LinearLayout mInternalPanel, final View mBarContainer, final double mFreeAmount, final double mTotalAmount, final TextView mTotalFreeView, final Context mContext) {
        barView = mBarView;
        barAnimation = mBarAnimation;
        externalSize = mExternalSize;
        externalInfoView = mExternalInfoView;
        externalPercent = mExternalPercent;
        externalValueText = mExternalValueText;
        externalPercentText = mExternalPercentText;
        externalPanel = mExternalPanel;
        internalSize = mInternalSize;
        internalInfoView = mInternalInfoView;
        internalPercent = mInternalPercent;
        internalValueText = mInternalValueText;
        internalPercentText = mInternalPercentText;
        internalPanel = mInternalPanel;
        barContainer = mBarContainer;
        freeAmount = mFreeAmount;
        totalAmount = mTotalAmount;
        totalFreeText = mTotalFreeView;
        context = mContext;
    }

    @Override
    public void run() {
        // A bar that carries a tag is left where it is; only an untagged bar runs the slide-out.
        if (barView.getTag() == null) {
            barView.startAnimation(barAnimation);
        }
        // A size of exactly zero hides the volume's panel, so a NaN or infinite percentage from a
        // zero total never reaches the gauge.
        if (externalSize != 0.0d) {
            externalInfoView.configure(externalInfoView.getHeight(), 0, 360, 0.0d);
            // The cast truncates, so 25.9 becomes 25 and the gauge is given 75.
            externalInfoView.showValue(100 - (int) externalPercent, externalValueText, null, 0);
            externalInfoView.applyTheme(externalValueText);
            // The suffix is appended to the text that bindSpace set just before; for example, 25.9
            // percent adds " (25%)".
            externalPercentText.setText(externalPercentText.getText() + " (" + (int) externalPercent + "%)");
            externalInfoView.setVisibility(View.VISIBLE);
            externalPanel.setVisibility(View.VISIBLE);
        } else {
            externalPanel.setVisibility(View.GONE);
        }
        if (internalSize != 0.0d) {
            internalInfoView.configure(internalInfoView.getHeight(), 0, 360, 0.0d);
            // Same steps as the external branch, except that the gauge is made visible before
            // showValue runs.
            int percent = (int) internalPercent;
            internalInfoView.setVisibility(View.VISIBLE);
            internalInfoView.showValue(100 - percent, internalValueText, null, 0);
            internalInfoView.applyTheme(internalValueText);
            internalPercentText.setText(internalPercentText.getText() + " (" + percent + "%)");
            internalPanel.setVisibility(View.VISIBLE);
        } else {
            internalPanel.setVisibility(View.GONE);
        }
        // The bar moves and the total appears 600 ms after the gauges are set, which is 800 ms
        // after bindSpace posted this task.
        new Handler().postDelayed(new ProgressBarAnimationTask(this), 600L);
    }
}

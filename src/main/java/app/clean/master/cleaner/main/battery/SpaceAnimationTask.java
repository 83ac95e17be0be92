package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clean.master.cleaner.views.RoundInfoView;

/**
 * Animates the free-space gauges and, 600 ms later, the used-space bar via
 * ProgressBarAnimationTask.
 */
class SpaceAnimationTask implements Runnable {

    final View barView;
    final TranslateAnimation barAnimation;
    final double internalSize;
    final RoundInfoView internalInfoView;
    final double internalPercent;
    final TextView internalValueText;
    final TextView internalPercentText;
    final LinearLayout internalPanel;
    final double externalSize;
    final RoundInfoView externalInfoView;
    final double externalPercent;
    final TextView externalValueText;
    final TextView externalPercentText;
    final LinearLayout externalPanel;
    final View barContainer;
    final double usedAmount;
    final double totalAmount;
    final TextView totalFreeText;
    final Context context;

    SpaceAnimationTask(final View mBarContainer, final TranslateAnimation mBarAnimation, final double mInternalSize, final RoundInfoView mInternalInfoView, final double mInternalPercent, final TextView mInternalValueText, final TextView mInternalPercentText, final LinearLayout mInternalPanel, final double mExternalSize, final RoundInfoView mExternalInfoView, final double mExternalPercent, final TextView mExternalValueText, final TextView mExternalPercentText, final LinearLayout mExternalPanel, final View mBarView, final double mUsedAmount, final double mTotalAmount, final TextView mTotalFreeView, final Context mContext) {
        // The constructor's first View argument is stored as barView and the one named mBarView as
        // barContainer; ProgressBarAnimationTask reads the stored names.
        barView = mBarContainer;
        barAnimation = mBarAnimation;
        internalSize = mInternalSize;
        internalInfoView = mInternalInfoView;
        internalPercent = mInternalPercent;
        internalValueText = mInternalValueText;
        internalPercentText = mInternalPercentText;
        internalPanel = mInternalPanel;
        externalSize = mExternalSize;
        externalInfoView = mExternalInfoView;
        externalPercent = mExternalPercent;
        externalValueText = mExternalValueText;
        externalPercentText = mExternalPercentText;
        externalPanel = mExternalPanel;
        barContainer = mBarView;
        usedAmount = mUsedAmount;
        totalAmount = mTotalAmount;
        totalFreeText = mTotalFreeView;
        context = mContext;
    }

    @Override
    public void run() {
        // The bar animation runs only while barView has no tag.
        if (barView.getTag() == null) {
            barView.startAnimation(barAnimation);
        }
        // A size of 0 means no such volume, so its panel is hidden and its NaN percentage is never
        // shown.
        if (internalSize != 0.0d) {
            internalInfoView.configure(internalInfoView.getHeight(), 0, 360, 0.0d);
            // The gauge shows the used part, 100 minus free; for example 25% free shows 75.
            internalInfoView.showValue(100 - (int) internalPercent, internalValueText, null, 0);
            internalInfoView.applyTheme(internalValueText);
            // Appends to the existing text, so running the task again on the same view adds a
            // second "(n%)" suffix.
            internalPercentText.setText(internalPercentText.getText() + " (" + (int) internalPercent + "%)");
            internalInfoView.setVisibility(View.VISIBLE);
            internalPanel.setVisibility(View.VISIBLE);
        } else {
            internalPanel.setVisibility(View.GONE);
        }
        if (externalSize != 0.0d) {
            externalInfoView.configure(externalInfoView.getHeight(), 0, 360, 0.0d);
            int percent = (int) externalPercent;
            externalInfoView.setVisibility(View.VISIBLE);
            externalInfoView.showValue(100 - percent, externalValueText, null, 0);
            externalInfoView.applyTheme(externalValueText);
            externalPercentText.setText(externalPercentText.getText() + " (" + percent + "%)");
            externalPanel.setVisibility(View.VISIBLE);
        } else {
            externalPanel.setVisibility(View.GONE);
        }
        new Handler().postDelayed(new ProgressBarAnimationTask(this), 600L);
    }
}

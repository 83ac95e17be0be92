/*
 * Runs one step of a gauge animation. Each step shows its value in the label, sets the owning
 * RoundInfoView's arc sweep and background, then posts the next step one unit closer to the target
 * through scheduleStep. Every step reads and writes lastValue, sweep, progressStep and animDelay,
 * which it shares with the owner, so the steps of one chain must run one after another.
 */
package app.clean.master.cleaner.views;

import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.utils.DisplayUtils;

class PercentAnimator implements Runnable
{
    final RoundInfoView owner;
    final int from;
    final TextView label;
    final View indicator;
    final int to;

    PercentAnimator(RoundInfoView roundInfoView, int from, TextView numLabel, View indicator, int to)
    {
        this.owner = roundInfoView;
        this.from = from;
        this.label = numLabel;
        this.indicator = indicator;
        this.to = to;
    }

    @Override
    public void run()
    {
        // A step runs only when its value is within one of the last value shown. Otherwise it
        // returns without scheduling, which ends that chain; for example, lastValue 40 and from 43
        // stop here.
        if (this.owner.lastValue - this.from >= 2 || this.owner.lastValue - this.from <= -2)
        {
            return;
        }
        String newLabel;
        // A unitMode of 0 shows a percent sign; any other value shows degrees Celsius.
        if (this.owner.unitMode != 0)
        {
            newLabel = this.from + "°C";
        } else
        {
            newLabel = this.from + "%";
        }
        if (this.owner.unitMode == 0)
        {
            String percentText = "" + this.from + "%";
            if (this.label.getText() != percentText)
            {
                this.label.setText(percentText);
            }
        } else
        {
            this.label.setText(newLabel);
        }
        int oldSweep = this.owner.sweep;
        // Integer maths maps the value onto the arc: with totalAngle 270 and from 50 the sweep is
        // 135 degrees.
        this.owner.sweep = (this.owner.totalAngle * this.from) / 100;
        if (this.indicator != null)
        {
            this.owner.updateBackground(this.from, this.indicator);
        }
        // Redraw only when the sweep actually changed.
        if (oldSweep != this.owner.sweep)
        {
            this.owner.invalidate();
        }
        // The delay between steps shrinks as the animation progresses
        int nextDelayRelative = (int) (90.0d - (80.0d * DisplayUtils.ease(this.owner.progressStep)));
        this.owner.progressStep += 0.02d;
        // The delay never grows: a smaller candidate replaces animDelay, otherwise this step uses
        // animDelay minus one without storing it.
        if (this.owner.animDelay > nextDelayRelative)
        {
            this.owner.animDelay = nextDelayRelative;
            nextDelayRelative = this.owner.animDelay;
        } else
        {
            nextDelayRelative = this.owner.animDelay - 1;
        }
        // Steps move one unit toward the target; reaching it resets progressStep so the next
        // animation starts its easing again.
        if (this.from < this.to)
        {
            this.owner.scheduleStep(this.label, this.from + 1, this.to, nextDelayRelative, this.indicator);
        } else if (this.from > this.to)
        {
            this.owner.scheduleStep(this.label, this.from - 1, this.to, nextDelayRelative, this.indicator);
        } else
        {
            this.owner.progressStep = 0.0d;
        }
        // Recorded after scheduling, so the next step, one unit away, passes the guard above.
        this.owner.lastValue = this.from;
    }
}

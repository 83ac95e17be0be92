/*
 * Draws a circular progress dial: a filled disc in the track color, a white disc inside it, and a
 * pie wedge that grows clockwise from the top as progress rises. layoutArcs must run once the view
 * has its height and its LayoutParams, because it sizes every bound from getHeight and makes the
 * view square. Until then all bounds are the small placeholder rectangles and the paints keep
 * their defaults.
 */
package app.clean.master.cleaner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.DisplayUtils;

public class InfoView extends View {
    private Context context;
    private Paint groovePaint = new Paint();
    private Paint centerPaint = new Paint();
    private Paint trackPaint = new Paint();
    private RectF trackBounds = new RectF(2, 2, 2, 2);
    private RectF outerBounds = new RectF(2, 2, 2, 2);
    private RectF innerBounds = new RectF(2, 2, 2, 2);
    private RectF arcBounds = new RectF(2, 2, 2, 2);
    private int sweepAngle = 0;
    private int strokeWidth = 8;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InfoView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Example: height 100, with dpToPx giving 8 for the stroke and 6 for the inset, yields outer
     * bounds 4..96, inner 8..92 and wedge bounds 14..86. The result is a track-colored ring 4
     * pixels thick around the white center.
     */
    public void layoutArcs(){
        strokeWidth = (int)DisplayUtils.dpToPx(context, 4);
        int inset = (int)DisplayUtils.dpToPx(context, 3);

        // the view is made square, sized by its height
        int diameter = getHeight();
        trackBounds.set(0, 0, diameter, diameter);
        innerBounds.set(strokeWidth, strokeWidth, diameter-strokeWidth, diameter-strokeWidth);
        outerBounds.set(strokeWidth/2, strokeWidth/2, diameter-strokeWidth/2, diameter-strokeWidth/2);
        arcBounds.set(strokeWidth+inset, strokeWidth+inset, diameter-strokeWidth-inset, diameter-strokeWidth-inset);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = getHeight();
        setLayoutParams(params);
        groovePaint.setAntiAlias(true);
        trackPaint.setAntiAlias(true);
        centerPaint.setAntiAlias(true);
        groovePaint.setColor(context.getResources().getColor(R.color.grey_light));
        trackPaint.setColor(context.getResources().getColor(R.color.bg_grey));
        centerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the white disc covers the middle of the track disc and leaves a ring, and
        // the wedge is painted over the white.
        canvas.drawArc(outerBounds, 0, 360, true, trackPaint);
        canvas.drawArc(innerBounds, 0, 360, true, centerPaint);
        canvas.drawArc(arcBounds, -90, sweepAngle, true, groovePaint);

    }

    public void setProgress(int progress){
        // 3.6 degrees per unit, so 25 gives 90 and 100 a full circle. The cast truncates to whole
        // degrees, so 33 gives 118.
        sweepAngle = (int)(3.6 * progress);
        invalidate();
    }
}

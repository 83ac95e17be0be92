/*
 * Draws a circular gauge into an off-screen bitmap and animates a numeric label, together with the
 * arc, from the label's current number to a new value. configure must run first to size the bitmap
 * and set up the paints. showValue then reads the label and starts a chain of PercentAnimator
 * steps through scheduleStep. Those steps change the package-private fields sweep, lastValue,
 * animDelay and progressStep, read unitMode and totalAngle, and call updateBackground and
 * invalidate, so each onDraw shows the current sweep. setSizes, setThreshold and applyTheme adjust
 * size labels, the background scale and colours.
 */
package app.clean.master.cleaner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.SizeFormatter;

public class RoundInfoView extends View
{

    private Paint arcPaint = new Paint();
    private Paint trackPaint = new Paint();
    private Paint borderPaint = new Paint();
    private RectF outerRect = new RectF(2.0f, 2.0f, 2.0f, 2.0f);
    private RectF innerRect = new RectF(2.0f, 2.0f, 2.0f, 2.0f);
    private Paint clearPaint = new Paint();
    /**
     * Degrees of the value arc, set by each animation step as totalAngle times the value over 100.
     */
    int sweep = 1;
    private int startAngle = 1;
    int totalAngle = 360;
    /**
     * Last value an animation step showed; a step two or more away from it does nothing.
     */
    int lastValue = 0;
    private Canvas bufferCanvas;
    private Bitmap buffer;
    private float bufferSize = 0.0f;
    /**
     * Step delay in milliseconds, which only decreases across steps.
     */
    int animDelay = 100;
    private Context context;
    private DisplayMetrics metrics = new DisplayMetrics();
    public int displayValue = 0;
    private int threshold = 0;
    private int targetValue = 0;
    /**
     * Easing input, advanced by 0.02 per step and reset to 0 when a chain reaches its target.
     */
    double progressStep = 0.0;
    private StringBuilder textBuilder;
    private boolean animating = false;

    private boolean sizeFallback = false;
    /**
     * 0 formats the label as percent, any other value as degrees Celsius.
     */
    int unitMode = 0;

    public RoundInfoView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.context = context;
    }

    public RoundInfoView(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Sets the gauge size in pixels, the start angle and the total arc in degrees; unused is not
     * read. It must run before the first draw, since onDraw draws nothing while bufferCanvas is
     * null.
     */
    public void configure(int size, int startAngle, int totalAngle, double unused)
    {
        this.startAngle = startAngle;
        this.totalAngle = totalAngle;
        float arcInset = DisplayUtils.dpToPx(this.context, 12);
        float bezelSize = DisplayUtils.dpToPx(this.context, 13);
        // Arcs run on a circle inset 12dp, and the clear disc is 1dp further in, so it removes the
        // interior while the outer band stays.
        this.outerRect.set(arcInset, arcInset, ((float) size) - arcInset, ((float) size) - arcInset);
        this.innerRect.set(bezelSize, bezelSize, ((float) size) - bezelSize, ((float) size) - bezelSize);

        // Create arc painter
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Style.STROKE);
        this.arcPaint.setStrokeWidth(DisplayUtils.dpToPx(this.context, 7));
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(Color.WHITE);

        // Configure track arc painter
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setColor(this.context.getResources().getColor(R.color.white_tt));
        this.trackPaint.setStrokeWidth(DisplayUtils.dpToPx(this.context, 2));
        this.trackPaint.setStyle(Style.STROKE);

        this.clearPaint.setStrokeCap(Cap.ROUND);
        this.clearPaint.setStyle(Style.FILL);
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.clearPaint.setAlpha(255);
        this.clearPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        // A non-positive size still gets a 200 by 200 buffer and sets sizeFallback.
        if (size <= 0)
        {
            size = 200;
            this.sizeFallback = true;
        }
        this.buffer = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        this.bufferCanvas = new Canvas();
        this.bufferCanvas.setBitmap(this.buffer);
        this.bufferSize = (float) size;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (this.bufferCanvas != null)
        {
            int start = this.startAngle;
            int total = this.totalAngle;
            int swept = this.sweep;
            // The buffer is wiped on each frame before the track, the value arc from the same
            // start angle and the clearing disc are drawn.
            this.bufferCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            this.bufferCanvas.drawArc(this.outerRect, (float) start, (float) total, true, this.trackPaint);
            // A sweep of 0 or less draws no value arc.
            if (swept > 0)
            {
                this.bufferCanvas.drawArc(this.outerRect, (float) start, (float) swept, true, this.arcPaint);
            }
            // Drawing with CLEAR over the inner circle erases most of the wedge lines that
            // useCenter adds, so the arcs show as a ring.
            this.bufferCanvas.drawArc(this.innerRect, 0.0f, 360.0f, true, this.clearPaint);
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, this.arcPaint);
        }
        super.onDraw(canvas);
    }

    public void showValue(int val, TextView tv, View backgroundView, int type)
    {
        this.unitMode = type;
        // targetValue is kept at 1 or more, while the animation still runs toward val itself.
        if (val > 0)
        {
            this.targetValue = val;
        } else
        {
            this.targetValue = 1;
        }
        startAnimation(tv, val, backgroundView);
        invalidate();
    }
    /**
     * The start value is read from the label's current text, so a label such as "42%", "100%",
     * "5°C" or "42°C" resumes from its number. Any other length starts at 0.
     */
    private void startAnimation(TextView textView, int val, View backgroundView)
    {
        int mainValue = 0;
        CharSequence labelText = textView.getText();
        textBuilder = new StringBuilder(labelText.length());
        textBuilder.append(labelText);
        String toParse = this.textBuilder.toString();

        // parseInt throws NumberFormatException if a three or four character label holds other
        // characters, such as "abc".
        if (toParse.length() == 3)
        {
            mainValue = Integer.parseInt(toParse.substring(0, 2).replace("°", ""));
        } else if (toParse.length() == 4)
        {
            mainValue = Integer.parseInt(toParse.substring(0, 3).replace("°", ""));
        }
        // The first step waits 100 milliseconds.
        this.scheduleStep(textView, mainValue, val, 100, backgroundView);
    }

    final void scheduleStep(TextView numText, int val, int targetVal, int delay, View backView)
    {
        if (!this.animating)
        {
            this.animating = true;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new PercentAnimator(this, val, numText, backView, targetVal), (long) delay);
            this.animating = false;
        }
    }

    public void setSizes(TextView usedText, TextView totalText, long usedSize, long totalSize)
    {
        SizeFormatter.formatBytes(usedSize);
        String usedSizeDs = SizeFormatter.formatBytes(usedSize);
        String totalSizeDs = SizeFormatter.formatBytes(totalSize);
        // Both byte counts are formatted by SizeFormatter.formatBytes into the two labels.
        usedText.setText(usedSizeDs);
        totalText.setText(totalSizeDs);
    }

    public void updateBackground(int val, View backView)
    {
        // A threshold of 90 or more scales the background against 100; otherwise it scales against
        // the threshold, so threshold 60 and value 30 give setProgress(30, 60). backView must be a
        // ColoredBackgroundView or the cast throws ClassCastException.
        if (90 - this.threshold <= 0)
        {
            ((ColoredBackgroundView) backView).setProgress(val, 100);
        } else
        {
            ((ColoredBackgroundView) backView).setProgress(val, this.threshold);
        }
    }

    public void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }

    public void applyTheme(TextView label)
    {
        // After recolouring, the view and its parent are made as wide as this view is tall.
        // getHeight is 0 before layout, the parent must be a RelativeLayout or the cast throws,
        // and label is not read.
        this.arcPaint.setColor(this.getResources().getColor(R.color.sebi_red));
        this.trackPaint.setColor(this.getResources().getColor(R.color.bg_blue));
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = this.getHeight();
        this.setLayoutParams(layoutParams);
        RelativeLayout parentPanel = (RelativeLayout) this.getParent();
        ViewGroup.LayoutParams parentParams = parentPanel.getLayoutParams();
        parentParams.width = this.getHeight();
        parentPanel.setLayoutParams(parentParams);
    }
}

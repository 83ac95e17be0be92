/*
 * Fills the whole view's background with the color held in its Paint. setProgress maps a progress
 * value onto a three-band color ramp and also applies that color to the hosting Activity's status
 * bar.
 */
package app.clean.master.cleaner.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

public class ColoredBackgroundView extends View {
    private Context context;
    private Paint paint = new Paint();

    /**
     * This constructor skips initPaint, so the view keeps the field's default Paint until
     * initPaint or setProgress is called.
     */
    public ColoredBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ColoredBackgroundView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setARGB(255, 206, 0, 15);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint != null) {
            // The background color is set again from paint on every draw, so a color set by
            // initPaint or setProgress appears once invalidate redraws the view.
            setBackgroundColor(paint.getColor());
            super.onDraw(canvas);
        }
    }

    /**
     * Example with max 50 and progress 40: 40*100/55 gives 72, in the last band, so r=76-8=68,
     * g=125-2=123, b=120+30=150. With max 0 or above 95, progress is used as given. context must
     * be an Activity for the status bar call.
     */
    public void setProgress(int progress, int max){
        if (max < progress){
            max = progress;
        }
        if (max != 0 && max <= 95){
            // scale progress so that it stays just below 100%
            progress = (int)(progress * (100.0/(max+5)));
        }

        int r;
        int g;
        int b;
        if (progress < 33){
            // red
            r = 244 + (int)(progress * 0.34);
            g = 67 + (int)(progress * 3.93);
            b = 54 - (int)(progress * 1.46);
        } else if (progress < 66){
            // yellow
            r = 255 - (int)((progress-33) * 5.59);
            g = 193 - (int)((progress-33) * 0.56);
            b = 7 + (int)((progress-33) * 2.28);
        } else {
            r = 76 - (int)((progress-66) * 1.34);
            g = 125 - (int)((progress-66) * 0.46);
            // The cap applies from progress 93, where 120+137 would exceed 255.
            b = Math.min(255, 120 + (int)((progress-66) * 5.09));
        }
        paint.setARGB(255, r, g, b);
        ViewAnimations.setStatusBarColor((Activity)context, paint.getColor());
        invalidate();
    }

    public int getColor(){
        return paint.getColor();
    }
}

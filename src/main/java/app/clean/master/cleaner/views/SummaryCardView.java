/*
 * Renders a summary card into an off-screen bitmap and paints it, scaled by a matrix, onto the
 * view's canvas; getBitmap hands out that bitmap. The constructor starts the width at 200 and the
 * height at h, and init builds the buffer, paints, drawables and scale. onDraw lays out a header
 * band, logo, backdrop and text lines according to mode, and in mode 6 also a grid of closable app
 * icons. While drawing text, drawMultilineText can widen the card, replace the buffer and shrink
 * the scale, then request a fresh draw.
 */
package app.clean.master.cleaner.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.battery.ResultViewBinder;
import app.clean.master.cleaner.main.battery.ScanSummary;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.DisplayUtils;

import java.util.ArrayList;

public class SummaryCardView extends View
{
    private Canvas canvas = new Canvas();
    private Context context;
    private Drawable footerIcon;
    private Drawable backdrop;
    private Drawable logo;
    /**
     * Layout selector: 0 and 5 show two text lines, 6 adds app icons, and any other value adds a
     * third line and a footer icon.
     */
    private int mode = 0;
    private String line3 = "5.70.00";
    private String line2 = "5.70.00";
    private String line1 = "5.70.00";
    private int width = 0;
    private int height = 0;
    /**
     * Height of the card outline; a widened buffer is cardHeight plus 20 tall.
     */
    private int cardHeight = 300;
    private String displayText = "0";
    private float baseScale = 1.0f;
    private Bitmap buffer;
    private Matrix scaleMatrix;
    private float scale;
    private Paint titlePaint;
    private Paint subtitlePaint;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint bitmapPaint;
    private Paint cardPaint;
    /**
     * Upper bound for the card's drawn width, divided by the card width to get scale.
     */
    private float maxSize;
    private ScanSummary apps;
    private float baseSize;

    public SummaryCardView(Context context, int w, int h, int mode, UsageStats summary, float maxSize, ScanSummary apps)
    {
        super(context);
        this.maxSize = maxSize;
        this.baseSize = h;
        // maxSize is clamped to h; the w argument is not read, and the width always starts at 200.
        if (this.maxSize > this.baseSize)
        {
            this.maxSize = this.baseSize;
        }
        this.width = 200;
        this.height = (int) this.baseSize;
        this.context = context;
        this.apps = apps;
        // summary is passed on, but init does not read it.
        init(context, this.width, this.height, mode, summary);
    }

    public void init(Context context, int width, int height, int mode, UsageStats summary)
    {
        buffer = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        this.mode = mode;
        scaleMatrix = new Matrix();
        float pixelOffset = DisplayUtils.dpToPx(this.getContext(), 10);
        // A maxSize of 0 falls back to 300.
        if (maxSize == 0.0f)
        {
            maxSize = 300.0f;
        }
        // The card width plus a 10dp margin is mapped onto maxSize: with width 200, a 20px margin
        // and maxSize 300, scale is 300 / 220, about 1.36.
        scale = maxSize / (((float) width) + pixelOffset);
        scaleMatrix.setScale(scale, scale);
        canvas = new Canvas();
        canvas.setBitmap(buffer);
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setFilterBitmap(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        strokePaint.setStyle(Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setFilterBitmap(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        fillPaint.setStyle(Style.FILL_AND_STROKE);
        titlePaint = new Paint();
        titlePaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        titlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        titlePaint.setTextSize(32.0f);
        titlePaint.setAntiAlias(true);
        subtitlePaint = new Paint();
        subtitlePaint.setColor(context.getResources().getColor(R.color.hundert_blue));
        subtitlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        subtitlePaint.setTextSize(24.0f);
        subtitlePaint.setStyle(Style.FILL_AND_STROKE);
        subtitlePaint.setAntiAlias(true);
        cardPaint = new Paint();
        cardPaint.setAntiAlias(true);
        cardPaint.setColor(Color.WHITE);
        cardPaint.setStyle(Style.FILL_AND_STROKE);
        logo = context.getResources().getDrawable(R.drawable.logo_droidoptimizer_big);
        backdrop = context.getResources().getDrawable(R.drawable.ic_launcher_2);
        footerIcon = context.getResources().getDrawable(R.drawable.ic_check);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas destCanvas)
    {
        if (buffer != null)
        {
            // A new Canvas wraps buffer on each draw because drawMultilineText may have replaced
            // the bitmap.
            canvas = new Canvas(buffer);
            canvas.drawColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(10.0f, 10.0f, ((float) width) - 10.0f, 290.0f), 14.0f, 14.0f, cardPaint);
            // The header is a filled rounded band from 10 to 94, and the white rectangle from 76
            // to 100 then covers its lower rounded corners, leaving a straight lower edge at 76.
            canvas.drawRoundRect(new RectF(10.0f, 10.0f, ((float) width) - 10.0f, 94.0f), 14.0f, 14.0f, fillPaint);
            canvas.drawRect(new RectF(10.0f, 76.0f, ((float) width) - 10.0f, 100.0f), cardPaint);
            // Mode 6 skips this outline and draws a shorter one, ending 10px higher, in its own
            // branch.
            if (mode != 6)
            {
                canvas.drawRoundRect(new RectF(10.0f, 10.0f, ((float) width) - 10.0f, (float) cardHeight), 14.0f, 14.0f, strokePaint);
            }
            logo.setBounds(24, 22, 280, 70);
            logo.setFilterBitmap(true);
            logo.setDither(true);
            logo.draw(canvas);
            // backdrop is drawn in every mode, footerIcon only in modes other than 0, 5 and 6.
            if (mode == 0 || mode == 5)
            {
                // The backdrop is a 120px square placed 10px inside the card's right edge.
                backdrop.setBounds((int) (((float) width) - 10.0f) - 130, 168, (int) ((((float) width) - 10.0f) - 10.0f), 288);
                backdrop.draw(canvas);
                drawMultilineText(line1, 24.0f, 116.0f, titlePaint, canvas);
                drawMultilineText(line2, 24.0f, 156.0f, subtitlePaint, canvas);
            } else if (mode == 6)
            {
                canvas.drawRoundRect(new RectF(10.0f, 10.0f, ((float) width) - 10.0f, (float) (cardHeight - 10)), 14.0f, 14.0f, strokePaint);
                backdrop.setBounds((int) (((float) width) - 10.0f) - 130, cardHeight - 140, (int) ((((float) width) - 10.0f) - 10.0f), cardHeight - 20);
                backdrop.draw(canvas);
                drawMultilineText(line1, 24.0f, 116.0f, titlePaint, canvas);
                drawMultilineText(line2, 24.0f, 156.0f, subtitlePaint, canvas);
                drawAppIcons(apps, canvas);
            } else
            {
                backdrop.setBounds((int) (((float) width) - 10.0f) - 130, 160, (int) ((((float) width) - 10.0f) - 10.0f), 280);
                backdrop.draw(canvas);
                drawMultilineText(line1, 24.0f, 116.0f, titlePaint, canvas);
                drawMultilineText(line2, 24.0f, 156.0f, subtitlePaint, canvas);
                // The third line is indented to x 48, beside the footer icon drawn from x 0 to
                // 120.
                drawMultilineText(line3, 48.0f, 208.0f, titlePaint, canvas);
                footerIcon.setBounds(0, 162, 120, 282);
                footerIcon.draw(canvas);
            }
            // The matrix scales the whole card, so all drawing above stays in unscaled pixels.
            destCanvas.drawBitmap(buffer, this.scaleMatrix, this.bitmapPaint);
        }
        super.onDraw(destCanvas);
    }

    private boolean drawAppIcons(ScanSummary summary, Canvas canvas)
    {
        ArrayList<ApplicationInfo> icons = summary.closableApps;
        ResultViewBinder.removeDuplicates(icons);

        // Icons sit in 40px cells starting at (30, 170), each drawn 30 by 30 and 10px below the
        // top of its cell.
        int drawX = 30;
        int drawY = 170;
        int rows = 1;
        int perRow = 1;
        int iteration = 0;
        for (int i = 0; i < icons.size(); i++)
        {
            // The first icon that would overflow the card fixes the number of icons per row
            if (iteration == 0 && i * 40 + 30 + 30 > (width - 160))
            {
                // With width 400 the limit is 240, so i = 5 is the first index to exceed it (260).
                // perRow becomes 6, that icon still goes on the first row, and index 6 starts row
                // two at y 210. If index 0 already exceeds the limit (width below 220), perRow
                // stays 1, the wrap test never fires, and all icons stay on one row.
                iteration = 1;
                perRow = i + 1;
            }
            if (i != 0 && perRow != 1 && i % perRow == 0)
            {
                rows++;
                drawX = 30;
                drawY += 40;
            }
            ApplicationInfo app = icons.get(i);
            Drawable icon = app.loadIcon(context.getPackageManager());
            icon.setBounds(drawX, drawY + 10, (drawX + 40) - 10, drawY + 40);
            icon.draw(canvas);
            // Each app icon gets the exit drawable drawn over it at alpha 200 of 255, in the same
            // box.
            Drawable exitIcon = context.getResources().getDrawable(R.drawable.ic_exit);
            exitIcon.setAlpha(200);
            exitIcon.setBounds(drawX, drawY + 10, (drawX + 40) - 10, drawY + 40);
            exitIcon.draw(canvas);
            drawX += 40;
        }
        return true;
    }

    public boolean drawMultilineText(String str, float x, float y, Paint paint, Canvas c)
    {
        int lineHeight;
        String[] stringList = str.split("\n");
        int offsetY = 0;
        boolean rescaled = false;
        // Line spacing is 1.25 times the text size: 40px for the 32px title paint, 30px for the
        // 24px subtitle paint.
        lineHeight = (int) (paint.getTextSize() + (paint.getTextSize() / 4.0f));
        for (int i = 0; i < stringList.length; i++)
        {
            c.drawText(stringList[i], x, offsetY + y, paint);
            offsetY = offsetY + lineHeight;
            int lineWidth = (int) paint.measureText(stringList[i]);
            // The card must be at least 170px wider than the line, or 90px in mode 6.
            int overhead = 170;
            if (mode == 6)
            {
                overhead = 90;
            }
            // Widen the card when a line does not fit and shrink the scale if needed
            if (width < lineWidth + overhead)
            {
                // For a 150px line and width 200, width becomes 320 and the buffer 320 by 320.
                // With maxSize 300 the cap is 300 / 490, about 0.61.
                width = lineWidth + overhead;
                buffer = Bitmap.createBitmap(width, cardHeight + 20, Config.ARGB_8888);
                canvas = new Canvas(buffer);
                float maxScale = maxSize / ((float) (width + 170));
                if (scale > maxScale)
                {
                    scale = maxScale;
                    scaleMatrix.setScale(scale, scale);
                    rescaled = true;
                }
            }
        }
        // Only a lowered scale returns false and invalidates; the new, empty buffer is then filled
        // by the next onDraw.
        if (rescaled)
        {
            invalidate();
            return false;
        }
        return true;
    }

    /**
     * Returns the current buffer, which drawMultilineText may have replaced with a wider one.
     */
    public Bitmap getBitmap()
    {
        return buffer;
    }
}

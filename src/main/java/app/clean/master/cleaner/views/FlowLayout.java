/*
 * Lays children out in rows, left to right, starting a new row when the next child would pass the
 * right padding edge or when the previous child asks for a break. onMeasure does all the placement
 * work and stores each child's top-left corner in its FlowLayout.LayoutParams. onLayout only reads
 * those stored positions, so it depends on a measure pass having run with the current children.
 * The LayoutParams overrides make every child carry these params.
 */
package app.clean.master.cleaner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    /**
     * horizontalSpacing is the gap used after a child whose own spacing is negative;
     * verticalSpacing is the gap added between rows.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 1;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The right edge a child may reach; the child's own trailing spacing is not part of the
        // fit test.
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one row and
        // breakLine is ignored.
        final boolean growHeight = widthMode != MeasureSpec.UNSPECIFIED;

        int contentWidth = 0;
        int height = getPaddingTop();

        int currentWidth = getPaddingLeft();
        int currentHeight = 0;

        boolean breakLine = false;
        int spacing = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            spacing = horizontalSpacing;
            if (lp.spacing >= 0) {
                spacing = lp.spacing;
            }

            // Example: width 300 with padding 10 on each side gives a limit of 290. 100-wide
            // children with spacing 1 start at x 10, 111 and 212. The fourth (313+100>290) moves
            // to x 10 on a new row, one row height plus verticalSpacing lower.
            if (growHeight && (breakLine || currentWidth + child.getMeasuredWidth() > width)) {
                height += currentHeight + verticalSpacing;
                currentHeight = 0;
                contentWidth = Math.max(contentWidth, currentWidth - spacing);
                currentWidth = getPaddingLeft();
            }

            lp.positionX = currentWidth;
            lp.positionY = height;

            currentWidth += child.getMeasuredWidth() + spacing;
            currentHeight = Math.max(currentHeight, child.getMeasuredHeight());

            // A child's breakLine takes effect on the next child, pushing that child onto a new
            // row.
            breakLine = lp.breakLine;
        }
        height += currentHeight;
        contentWidth = Math.max(contentWidth, currentWidth - spacing);
        contentWidth += getPaddingRight();
        height += getPaddingBottom();
        // resolveSize lets an EXACTLY spec override the content size and an AT_MOST spec cap it.
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.positionX, lp.positionY, lp.positionX + child.getMeasuredWidth(),
                    lp.positionY + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children with other params are converted through generateLayoutParams, which keeps only
        // width and height, so spacing and breakLine reset to their defaults.
        return p instanceof LayoutParams;
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /**
     * Per-child layout information associated with FlowLayout.
     *
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Gap after this child; a negative value falls back to the layout's horizontalSpacing.
         */
        public int spacing = 1;
        public boolean breakLine = false;
        /**
         * Top-left corner written by onMeasure and read by onLayout.
         */
        int positionX;
        int positionY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}

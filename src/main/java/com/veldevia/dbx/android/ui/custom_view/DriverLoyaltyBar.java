/*
 * Draws a loyalty progress bar of maxBarSize equal cells, filled up to progress, or a single
 * monthly strip when the divider size is 0. A call to setProgress that raises it by exactly one
 * while dividers show starts a pop animation. The view posts itself as a Runnable, run advances
 * the state through updateAnimation and invalidates, and onDraw re-posts every frame while
 * animating is set. The optional progress text is painted last, over the cells.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.veldevia.dbx.android.R;

public class DriverLoyaltyBar extends LinearLayout implements Runnable {

    public double barWidth;
    public int maxBarSize = 10;
    public int progress = 0;

    public boolean showProgress = false;
    public Paint textPaint = new Paint();
    public Rect textBounds = new Rect();

    public Drawable cornerFilledDrawable;
    public Drawable filledDrawable;
    public Drawable emptyDrawable;
    public Drawable cornerEmptyDrawable;
    public Drawable monthlyDrawable;

    // animation properties
    public int alpha = 255;
    /**
     * While set, onDraw draws progress - 1 cells as filled, overlays the newest cell using
     * animationOffset and alpha, and re-posts itself.
     */
    public boolean animating;
    public long animationStart;
    public double animationOffset = 0;

    public final int defaultDividerSize;
    /**
     * 0 selects monthly mode in onDraw; setDividersVisible toggles between this and
     * defaultDividerSize.
     */
    public float dividerSize;

    public DriverLoyaltyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DriverLoyaltyBar,
                0, 0);

        try {
            int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            defaultDividerSize = a.getDimensionPixelSize(R.styleable.DriverLoyaltyBar_loyaltyBarDivider, defaultSize);

            dividerSize = defaultDividerSize;

        } finally {
            a.recycle();
        }

        loadDrawables(context);
    }

    public final void loadDrawables(Context context) {
        cornerFilledDrawable = context.getResources().getDrawable(R.drawable.driver_loyalty_progress_corner_item);
        filledDrawable = context.getResources().getDrawable(R.drawable.driver_loyalty_progress_item);
        cornerEmptyDrawable = context.getResources().getDrawable(R.drawable.driver_loyalty_progress_corner_empty_item);
        emptyDrawable = context.getResources().getDrawable(R.drawable.driver_loyalty_progress_empty_item);
        monthlyDrawable = context.getResources().getDrawable(R.drawable.driver_loyalty_progress_monthly);
    }

    public void setDividersVisible(boolean isVisible) {
        if (isVisible) {
            setDividerSize(defaultDividerSize);
        } else {
            setDividerSize(0);
        }
    }

    public final void updateAnimation() {

        long currentTime = System.currentTimeMillis();
        // An animationStart of 0 marks a new animation, so the first frame stamps the start time
        // and later frames measure from it.
        if (animationStart == 0) {
            animationStart = currentTime;
        }

        // This is the animation duration in milliseconds
        long animDuration = 300;

        long elapsedTime = currentTime - animationStart;
        // With barWidth 20 the first 300 ms hold the offset at 1.4 px while alpha climbs from 0 to
        // 255. At 450 ms the offset has shrunk to 0.7 px, and from 600 ms the state resets and the
        // frame chain stops.
        if (elapsedTime < animDuration) {
            // Grow
            animationOffset = barWidth * 0.07f;
            alpha = (int) ((elapsedTime / (double) animDuration) * 255);

        } else if (elapsedTime < 2 * animDuration) {
            // Shrink back to original size
            animationOffset = barWidth * 0.07f - (barWidth * 0.07f) * (elapsedTime - animDuration) / (double) animDuration;
            alpha = 255;
        } else {
            // Reset to 0 for next animation
            animating = false;
            animationStart = 0;
            animationOffset = 0;
        }
    }

    public int getMaxBarSize() {
        return maxBarSize;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Each cell's slot is the padded width divided by maxBarSize: a width of 220 px with 10 px
        // padding on each side and 10 cells gives 20 px slots.
        double triangleSize = (double) (canvas.getWidth() - (getPaddingLeft() + getPaddingRight())) / (double) maxBarSize;
        // barWidth is taken from the first draw and not recomputed, so the pop size follows the
        // width at that time.
        if (barWidth == 0) {
            barWidth = triangleSize;
        }

        int currentProgress = progress;
        if (animating) {
            // The newest cell is drawn as empty here and shown instead by the growing overlay
            // below.
            currentProgress = progress - 1;
            // request redraw for next animation cycle
            postDelayed(this, 1000 / 60);
        }


        // If dividers size is 0, we are in "monthly" mode and draw one bar. 
        if (dividerSize != 0) {

            for (int i = 0; i < currentProgress; i++) {

                Drawable drawableToDraw;

                int left;
                int top;
                int right;
                int bottom;

                // Cell 0 uses the corner variant, in both the filled and the empty loop.
                if (i == 0) {
                    drawableToDraw = cornerFilledDrawable;

                    left = getPaddingLeft();
                    top = getPaddingTop();
                    right = getPaddingLeft() + (int) (triangleSize - dividerSize);
                    bottom = canvas.getHeight() - getPaddingBottom();

                } else {
                    drawableToDraw = filledDrawable;

                    left = getPaddingLeft() + (int) (i * triangleSize);
                    top = getPaddingTop();
                    // Each cell is its slot less dividerSize: with 20 px slots and a 2 px divider,
                    // cell 3 spans 70 to 88 px, and the gap that remains is the divider.
                    right = getPaddingLeft() + (int) (i * triangleSize) + (int) (triangleSize - dividerSize);
                    bottom = canvas.getHeight() - getPaddingBottom();
                }

                drawableToDraw.setBounds(left, top, right, bottom);
                // Alpha is reset for each cell because the overlay draws the same shared drawables
                // at a lower alpha, and they would otherwise keep it.
                drawableToDraw.setAlpha(255);
                drawableToDraw.draw(canvas);
            }


            for (int i = currentProgress; i < maxBarSize; i++) {

                Drawable drawableToDraw;

                int left;
                int top;
                int right;
                int bottom;

                if (i == 0) {
                    drawableToDraw = cornerEmptyDrawable;

                    left = getPaddingLeft();
                    top = getPaddingTop();
                    right = getPaddingLeft() + (int) (triangleSize - dividerSize);
                    bottom = canvas.getHeight() - getPaddingBottom();

                } else {
                    drawableToDraw = emptyDrawable;

                    left = getPaddingLeft() + (int) (i * triangleSize);
                    top = getPaddingTop();
                    right = getPaddingLeft() + (int) (i * triangleSize) + (int) (triangleSize - dividerSize);
                    bottom = canvas.getHeight() - getPaddingBottom();
                }

                drawableToDraw.setBounds(left, top, right, bottom);
                drawableToDraw.setAlpha(255);
                drawableToDraw.draw(canvas);
            }


            // Drawn with pushed-out bounds and the animated alpha: at an offset of 1.4 px, a cell
            // at 70 to 88 gets bounds 68 to 89 after int truncation.
            if (animating && (animationOffset > 0 || alpha < 255)) {
                Drawable drawableToDraw;

                int left;
                int top;
                int right;
                int bottom;

                if (currentProgress == 0) {
                    drawableToDraw = cornerFilledDrawable;

                    left = (int) (getPaddingLeft() - animationOffset);
                    top = (int) (getPaddingTop() - animationOffset);
                    right = (int) (getPaddingLeft() + (triangleSize - dividerSize) + animationOffset);
                    bottom = (int) ((canvas.getHeight() - getPaddingBottom()) + animationOffset);
                } else {
                    drawableToDraw = filledDrawable;

                    left = (int) (getPaddingLeft() + (currentProgress * triangleSize) - animationOffset);
                    top = (int) (getPaddingTop() - animationOffset);
                    right = (int) (getPaddingLeft() + (currentProgress * triangleSize) + (triangleSize - dividerSize) + animationOffset);
                    bottom = (int) ((canvas.getHeight() - getPaddingBottom()) + animationOffset);
                }

                drawableToDraw.setBounds(left, top, right, bottom);
                drawableToDraw.setAlpha(alpha);
                drawableToDraw.draw(canvas);
            }
        } else {
            // Monthly mode ignores dividers and animation and stretches one drawable over progress
            // slots: progress 4 with 20 px slots ends 80 px past the left padding.
            monthlyDrawable.setBounds(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getPaddingLeft() + (int) (progress * triangleSize),
                    canvas.getHeight() - getPaddingBottom());
            monthlyDrawable.draw(canvas);
        }

        // draw progress text if needed
        if (showProgress) {
            textPaint.setColor(Color.BLACK);
            Typeface font = Typeface.create(textPaint.getTypeface(), Typeface.BOLD);
            textPaint.setTypeface(font);
            float scale = getResources().getDisplayMetrics().scaledDensity;
            textPaint.setTextSize(11 * scale);
            // Shows text such as 4/10, centred: the baseline sits half the text height below the
            // middle, lifted by one scaled pixel.
            String progressText = String.format("%d/%d", progress, maxBarSize);
            textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
            canvas.drawText(progressText, (canvas.getWidth() - textBounds.width()) / 2, (canvas.getHeight() + textBounds.height()) / 2 - (int) (1f * scale), textPaint);
        }
    }

    @Override
    public void run() {
        // Each posted frame advances the state and redraws; onDraw posts the next frame only while
        // animating is still set.
        updateAnimation();
        invalidate();
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        invalidate();
        requestLayout();
    }

    public void setMaxBarSize(int maxBarSize) {
        // Does not clamp the current progress to the new maximum.
        this.maxBarSize = maxBarSize;
        invalidate();
        requestLayout();
    }

    public void setProgress(int progress) {
        // Values above maxBarSize are clamped to it; values at or below it are stored as given,
        // including negatives.
        if (progress <= maxBarSize) {
            // Only a step of exactly one animates, so 3 to 4 pops while 3 to 5 or 4 to 3 redraws
            // at once; 1000/60 is 16 ms by integer division.
            if ((progress - this.progress == 1) && (dividerSize > 0)) { // Animated completion of the progress level.
                this.progress = progress;
                animating = true;

                // request redraw for next animation cycle
                postDelayed(this, 1000/60);

            } else { // Set progress to the requested level without animation.
                this.progress = progress;
                requestLayout();
                invalidate();
            }

        } else { // progress > maxBarSize
            this.progress = maxBarSize;
            requestLayout();
            invalidate();
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
        requestLayout();
    }
}

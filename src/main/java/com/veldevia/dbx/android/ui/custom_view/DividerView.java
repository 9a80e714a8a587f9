/*
 * Draws one dashed line through the middle of the view, either across it or down it. The
 * constructor reads dash length, gap, thickness, two colours and the orientation from layout
 * attributes into a single stroke paint. setEnabled later swaps that paint's colour, and onDraw
 * only picks the line's direction from the stored orientation.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldevia.dbx.android.R;

public class DividerView extends View {

    /**
     * Never assigned, so it holds 0: an orientation attribute that is absent or 0 draws
     * horizontally, and any other value draws vertically.
     */
    public static int ORIENTATION_HORIZONTAL;

    public Paint paint;
    public int enabledColor;
    public int disabledColor;
    public int orientation;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0, 0);

        int gapLength  = a.getDimensionPixelSize(R.styleable.DividerView_dashGap,       5);
        int dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dashLength,    5);
        int thickness  = a.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);

        enabledColor  = a.getColor(R.styleable.DividerView_color,   Color.BLACK);
        disabledColor = a.getColor(R.styleable.DividerView_disabledColor, Color.BLACK);

        orientation = a.getInt(R.styleable.DividerView_orientation, ORIENTATION_HORIZONTAL);

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(isEnabled() ? enabledColor : disabledColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        // The interval array is {dash, gap}, so the 5 and 5 pixel defaults give equal on and off
        // segments along the line.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, gapLength}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // For a 40 px high view the line runs at y = 20 from x = 0 to the full width.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, paint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            paint.setColor(enabledColor);
        } else {
            paint.setColor(disabledColor);
        }
        refreshDrawableState();
    }
}

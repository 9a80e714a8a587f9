/*
 * onDraw reads the copied stations list and the progress fraction. setStations sets both, and on a
 * first display it sets progress from 0 to 1 over 700 ms, redrawing each frame. As progress grows,
 * the line lengthens and reveals the dots it passes.
 */
package com.veldevia.dbx.android.ui.custom_view.sliding_line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.StationItem;
import unnamed.StationSegment;

/**
 * The stations bar of the multi-pickup screen: a line from the first station to the last with a
 * dot for each station, and the number of passengers boarding there beside it. On its first
 * display the line slides in from the start.
 */
public class SlidingLineView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<StationItem> stations = new ArrayList<>();
    private float progress = 1f;

    public SlidingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        linePaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStations(List<StationItem> items, boolean isFirstTime) {
        stations = new ArrayList<>(items);
        if (isFirstTime) {
            progress = 0f;
            // The animator changes no view property here. Only its animated fraction is used, as
            // progress.
            animate().setDuration(700).setUpdateListener(animation -> {
                progress = animation.getAnimatedFraction();
                invalidate();
            }).start();
        } else {
            progress = 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stations.isEmpty()) return;
        // The dot radius is twice the stroke width. At density 2 that is 6 px stroke and 12 px
        // radius. The line is inset by this radius so the end dots stay inside the padding.
        float radius = linePaint.getStrokeWidth() * 2;
        float y = getHeight() / 2f;
        float start = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - start;
        // Dots are spaced evenly. For example, a width of 300 with 4 stations puts them 100 apart.
        // A single station gets step 0 and one dot at start.
        float step = stations.size() > 1 ? width / (stations.size() - 1) : 0;
        canvas.drawLine(start, y, start + width * progress, y, linePaint);
        for (int i = 0; i < stations.size(); i++) {
            float x = start + step * i;
            // Stops at the first dot past the line's current end. With progress 0.5 over that 300
            // width, the line ends at 150, so only the dots at 0 and 100 are drawn.
            if (x > start + width * progress) break;
            canvas.drawCircle(x, y, radius, linePaint);
            StationItem station = stations.get(i);
            if (station instanceof StationSegment && ((StationSegment) station).passengersCount > 0) {
                // The count is centred on the dot, with its baseline two radii above the line.
                canvas.drawText(String.valueOf(((StationSegment) station).passengersCount), x, y - radius * 2, textPaint);
            }
        }
    }
}

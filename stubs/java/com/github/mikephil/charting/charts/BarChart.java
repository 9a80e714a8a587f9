/*
 * Stand-in for MPAndroidChart's BarChart (the library is served only from JitPack): bars of each x index, scaled to
 * the largest value, with a window of visibleXRange indexes that moveViewToX scrolls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground = true;
    private float visibleXRange = Float.MAX_VALUE;
    private float lowestVisibleX;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** How many x indexes show at once. */
    public void setVisibleXRange(float range) {
        visibleXRange = range;
    }

    /** Scrolls so that [xIndex] is the last index shown. */
    public void moveViewToX(float xIndex) {
        lowestVisibleX = Math.max(0f, xIndex - visibleXRange + 1);
        invalidate();
    }

    public float getLowestVisibleXIndex() {
        return lowestVisibleX;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = data.getXVals().size();
        float shown = Math.min(count, visibleXRange);
        if (shown <= 0) return;
        float slot = getWidth() / shown;
        for (BarDataSet set : data.getDataSets()) {
            float max = set.getYMax();
            for (BarEntry entry : set.getYVals()) {
                float left = (entry.getXIndex() - lowestVisibleX) * slot + slot * set.getBarSpace() / 2f;
                float top = max <= 0 ? getHeight() : getHeight() * (1f - entry.getVal() / max);
                paint.setColor(set.getColor(entry.getXIndex()));
                canvas.drawRect(left, top, left + slot * (1f - set.getBarSpace()), getHeight(), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(data.getValueTextSize());
                    canvas.drawText(data.formatValue(entry), left, drawValueAboveBar ? top : getHeight(), paint);
                }
            }
        }
    }
}

/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * A bar chart showing a window of its bars (the visible x range), moved to an x index.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis();
    final YAxis axisRight = new YAxis();
    boolean drawBarShadow;
    boolean drawValueAboveBar = true;
    boolean pinchZoom;
    boolean scaleEnabled = true;
    boolean drawGridBackground = true;
    float visibleXRange = Float.MAX_VALUE;
    float viewX;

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

    public void setDrawBarShadow(boolean draw) {
        drawBarShadow = draw;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /** How many x indexes show at once. */
    public void setVisibleXRange(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Scrolls so the x index is the last one in view. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    void drawData(Canvas canvas, BarData data) {
        data.draw(canvas, getWidth(), getHeight(), visibleXRange, viewX, drawValueAboveBar, drawBarShadow);
    }
}

/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only from JitPack, not from Maven Central):
 * an axis of a chart, with the switches the app sets. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}

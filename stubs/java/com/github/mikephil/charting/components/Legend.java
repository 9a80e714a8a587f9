/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * The chart's legend: whether it is drawn, its text size and the spacing of its entries.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART_INSIDE }

    public enum LegendForm { CIRCLE }

    public boolean enabled = true;
    public float textSize = 12f;
    public float xEntrySpace = 6f;
    public float yEntrySpace = 0f;
    public LegendPosition position = LegendPosition.RIGHT_OF_CHART_INSIDE;
    public LegendForm form = LegendForm.CIRCLE;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}

/*
 * Stand-in for MPAndroidChart's DataSet (the library is served only from JitPack): a labelled list of entries with
 * the colours they are drawn in.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour of the entry at [index]: the colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** The largest value of the set, 0 when empty. */
    public float getYMax() {
        float max = 0f;
        for (T entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        return max;
    }

    /** The sum of the values of the set. */
    public float getYValueSum() {
        float sum = 0f;
        for (T entry : entries) {
            sum += entry.getVal();
        }
        return sum;
    }
}

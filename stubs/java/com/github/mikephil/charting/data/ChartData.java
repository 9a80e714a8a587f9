/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * A chart's x labels and series, with how their values are written.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    final List<String> xVals;
    final List<T> dataSets;
    ValueFormatter formatter;
    float valueTextSize = 10f;
    int valueTextColor = Color.BLACK;

    ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** The value's text: the formatter's, else the plain number. */
    String format(Entry entry) {
        return formatter != null ? formatter.getFormattedValue(entry.value, entry) : String.valueOf(entry.value);
    }
}

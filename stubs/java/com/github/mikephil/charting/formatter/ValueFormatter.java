/*
 * Stand-in for MPAndroidChart's ValueFormatter (the library is served only from JitPack): how a value is written on
 * the chart.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry);
}

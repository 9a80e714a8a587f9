/*
 * Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting), which is served on JitPack only,
 * not on Maven Central: only the classes and members the statistics screens call. Turns a drawn value into its text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry);
}

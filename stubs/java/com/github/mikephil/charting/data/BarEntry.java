/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * One bar's value at its x index.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float value, int xIndex) {
        super(value, xIndex);
    }
}

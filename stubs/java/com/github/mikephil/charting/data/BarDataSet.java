/*
 * Stand-in for MPAndroidChart (PhilJay), JitPack only: only the members the statistics screens call.
 * A series of bars; the space percent is the share of each bar's slot left empty.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }
}

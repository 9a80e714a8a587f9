/*
 * Stand-in for MPAndroidChart's BarDataSet (the library is served only from JitPack): bars and the space between them.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** The part of each bar's slot left empty, in percent of the slot. */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public float getBarSpace() {
        return barSpacePercent / 100f;
    }
}

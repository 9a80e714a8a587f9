/*
 * Holds a list of months, each carrying its own weeks.
 */
package com.veldevia.dbx_lib.model;

import java.util.ArrayList;

public class EarningsWeekRanges {
    private ArrayList<EarningsMonth> ranges;

    public EarningsWeekRanges(ArrayList<EarningsMonth> ranges) {
        // The list is copied on construction, but the getter hands out this internal copy itself.
        this.ranges = new ArrayList<>(ranges);
    }

    public ArrayList<EarningsMonth> getRanges() {
        return ranges;
    }
}

/*
 * Wraps the list of per-day breakdowns behind a getter and a copying setter.
 */
package com.veldevia.dbx_lib.model;

import java.util.ArrayList;
import java.util.List;

public class EarningsDaysBreakdownList {
    private List<EarningsDaysBreakdownDay> daysBreakdown;

    public List<EarningsDaysBreakdownDay> getDaysBreakdown() {
        return daysBreakdown;
    }

    public void setDaysBreakdown(List<EarningsDaysBreakdownDay> daysBreakdown) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // one. A null argument throws NullPointerException.
        this.daysBreakdown = new ArrayList<>(daysBreakdown);
    }
}

/*
 * Groups the weeks of one month, with the month as an int and the year as a String, all returned
 * as given.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

public class EarningsMonth {

    private int month;
    private List<EarningsWeek> weeks;
    private String year;

    public EarningsMonth(int month, String year, List<EarningsWeek> weeks) {
        this.month = month;
        this.year = year;
        // The weeks list is kept by reference, not copied.
        this.weeks = weeks;
    }

    public int getMonth() {
        return month;
    }

    public List<EarningsWeek> getWeeks() {
        return weeks;
    }

    public String getYear() {
        return year;
    }
}

/*
 * Holds one day's earnings total, a ratio and a breakdown flag, all set once by the constructor
 * and read through getters. It does not override equals, so two instances compare by identity.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;

public class EarningsDaysBreakdown {

    private boolean hasBreakdown;
    private double amount;
    private double ratio;
    private Date day;

    public EarningsDaysBreakdown(Date day, double amount, double ratio, boolean hasBreakdown) {
        this.day = day;
        this.amount = amount;
        this.ratio = ratio;
        this.hasBreakdown = hasBreakdown;
    }

    public double getAmount() {
        return amount;
    }

    public Date getDay() {
        return day;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isHasBreakdown() {
        return hasBreakdown;
    }

}

/*
 * Holds one day of earnings: the date, the day's total, the breakdown groups for that day and a
 * payout balance. Only the amount can be changed after construction.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;
import java.util.List;

public class EarningsDaysBreakdownDay {
    private Date day;
    private double amount;
    private List<EarningsDaysBreakdownGroup> groups;
    private EarningsPayoutBalance payoutBalance;

    public EarningsDaysBreakdownDay(Date day, double amount, List<EarningsDaysBreakdownGroup> groups,
            EarningsPayoutBalance payoutBalance) {
        this.day = day;
        this.amount = amount;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // up here.
        this.groups = groups;
        this.payoutBalance = payoutBalance;
    }

    public double getAmount() {
        return amount;
    }

    public Date getDay() {
        return day;
    }

    public List<EarningsDaysBreakdownGroup> getGroups() {
        return groups;
    }

    public EarningsPayoutBalance getPayoutBalance() {
        return payoutBalance;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {

        StringBuilder strb = new StringBuilder();

        strb.append(day);
        strb.append(", ");
        strb.append(amount);
        strb.append(": ");

        // Each group is followed by ", ", including the last, so two groups print as "day, amount:
        // g1, g2, ". A null groups list makes this throw NullPointerException.
        for(EarningsDaysBreakdownGroup group: groups)
        {
            strb.append(group);
            strb.append(", ");
        }

        return strb.toString();

    }
}

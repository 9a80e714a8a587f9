/*
 * Carries a week's earnings: the total, per-day summaries, per-group summaries and a payout
 * balance, plus a separate map of day breakdowns that is filled through its setter. The nested
 * enum names the kinds of breakdown groups that other earnings classes use as their type.
 */
package com.veldevia.dbx_lib.model;

import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EarningsWeekSummary {
    /**
     * Starts empty so the getter returns an empty map, not null, until the setter is called. The
     * setter copies its argument, so a null argument throws NullPointerException.
     */
    private HashMap<String, EarningsDaysBreakdown> mDaysBreakdownHashMap = new HashMap<>();
    private double totalAmount;
    private List<EarningsDaysBreakdown> daysSummary;
    private List<EarningsWeeklyGroupItem> groupsSummary;
    private EarningsPayoutBalance payoutBalance;

    public EarningsWeekSummary(double totalAmount, List<EarningsDaysBreakdown> daysSummary,
            List<EarningsWeeklyGroupItem> groupsSummary, EarningsPayoutBalance payoutBalance) {
        this.totalAmount = totalAmount;
        this.daysSummary = daysSummary;
        this.groupsSummary = groupsSummary;
        this.payoutBalance = payoutBalance;
    }

    public HashMap<String, EarningsDaysBreakdown> getDaysBreakdownHashMap() {
        return mDaysBreakdownHashMap;
    }

    public List<EarningsDaysBreakdown> getDaysSummary() {
        return daysSummary;
    }

    public List<EarningsWeeklyGroupItem> getGroupsSummary() {
        return groupsSummary;
    }

    public EarningsPayoutBalance getPayoutBalance() {
        return payoutBalance;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setDaysBreakdownHashMap(HashMap<String, EarningsDaysBreakdown> daysBreakdownHashMap) {
        this.mDaysBreakdownHashMap = new HashMap<>(daysBreakdownHashMap);
    }

    public enum WeeklyBreakdownType {
        None("none"),
        @SerializedName(value = "day_entry")
        Day("day"),
        @SerializedName(value = "trips")
        Trips("trips"),
        @SerializedName(value = "referrals")
        Referrals("referrals"),
        @SerializedName(value = "promotions")
        Promotions("promotions"),
        @SerializedName(value = "others")
        Others("others");

        private final String name;

        WeeklyBreakdownType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Returns the short name passed to the constructor, not the JSON name or the constant
            // name.
            return this.name;
        }
    }
}

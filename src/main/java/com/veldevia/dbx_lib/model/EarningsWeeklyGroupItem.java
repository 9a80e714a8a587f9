/*
 * Describes one earnings group in a weekly summary: its type, display name, amount and whether a
 * finer breakdown exists. equals and hashCode compare all four fields, so items can be matched by
 * value in sets, maps or list lookups.
 */
package com.veldevia.dbx_lib.model;

import com.google.gson.annotations.SerializedName;

public class EarningsWeeklyGroupItem {
    /**
     * Gson reads and writes this enum under the JSON key "slug".
     */
    @SerializedName(value = "slug")
    private EarningsWeekSummary.WeeklyBreakdownType type;
    private String displayName;
    private double amount;
    private boolean hasBreakdown;

    public EarningsWeeklyGroupItem(EarningsWeekSummary.WeeklyBreakdownType type, String displayName, double
            amount, boolean hasBreakdown) {
        this.type = type;
        this.displayName = displayName;
        this.amount = amount;
        this.hasBreakdown = hasBreakdown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EarningsWeeklyGroupItem)) return false;

        EarningsWeeklyGroupItem that = (EarningsWeeklyGroupItem) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // This keeps equals consistent with the hashCode built from doubleToLongBits.
        if (Double.compare(that.amount, amount) != 0) return false;
        if (hasBreakdown != that.hasBreakdown) return false;
        // Enum constants are singletons, so identity comparison is exact here and also handles
        // null.
        if (type != that.type) return false;
        // Two null display names count as equal.
        return displayName != null ? displayName.equals(that.displayName) : that.displayName == null;

    }

    public double getAmount() {
        return amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public EarningsWeekSummary.WeeklyBreakdownType getType() {
        return type;
    }

    /**
     * Uses the same four fields as equals, so equal items always give equal hash codes.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = type != null ? type.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        temp = Double.doubleToLongBits(amount);
        // XORs the high and low 32 bits of the double's bit pattern into one int, the same folding
        // that Double.hashCode uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (hasBreakdown ? 1 : 0);
        return result;
    }

    public boolean isHasBreakdown() {
        return hasBreakdown;
    }
}

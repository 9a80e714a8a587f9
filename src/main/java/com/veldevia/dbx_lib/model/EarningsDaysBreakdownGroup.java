/*
 * Names one group of a day's earnings, holds its items and tags it with a breakdown type that Gson
 * fills from JSON.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EarningsDaysBreakdownGroup {
    private String displayName;
    private List<EarningsDayBreakdownItem> items;
    /**
     * Gson reads and writes this field under the JSON key "slug" instead of "type".
     */
    @SerializedName(value = "slug")
    private EarningsWeekSummary.WeeklyBreakdownType type;

    public EarningsDaysBreakdownGroup(String displayName, List<EarningsDayBreakdownItem> items,
            EarningsWeekSummary.WeeklyBreakdownType type) {
        this.displayName = displayName;
        this.items = items;
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<EarningsDayBreakdownItem> getItems() {
        return items;
    }

    public EarningsWeekSummary.WeeklyBreakdownType getType() {
        return type;
    }

    @Override
    public String toString() {

        StringBuilder strb = new StringBuilder();

        strb.append(displayName + " " + type + ", items: " + "\n");
        for(EarningsDayBreakdownItem item: items)
        {
            // Each item gets a leading tab, but no newline is added between items, so items run
            // together unless their own text ends in one.
            strb.append("\t" + item);
        }

        return strb.toString();
    }
}

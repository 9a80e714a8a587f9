/*
 * Holds current and upcoming promotions and a flag for whether past ones can be shown, as Gson
 * reads them. The two nested enums map lowercase JSON strings to view types for incentives and
 * promotion definitions.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.PromotionsData;

public class Promotions implements PromotionsData {

    private List<PromotionsInfo> currentPromotions;
    private List<PromotionsInfo> upcomingPromotions;
    private boolean showPast;

    public List<PromotionsInfo> getCurrentPromotionsInfos() {
        return currentPromotions;
    }

    public List<PromotionsInfo> getUpcomingPromotionsInfos() {
        return upcomingPromotions;
    }

    /**
     * When false, the past promotions held by PastPromotions are not meant to be shown.
     */
    public boolean isShowPast() {
        return showPast;
    }

    /**
     * Gson maps the JSON strings active, inactive, completed and pending to these constants, and
     * yields null for any other string.
     */
    public enum IncentiveViewType {
        @SerializedName("active")
        Active,
        @SerializedName("inactive")
        Inactive,
        @SerializedName("completed")
        Completed,
        @SerializedName("pending")
        Pending,
    }

    /**
     * Maps the JSON strings condition, incentive and upcoming to the promotion view types.
     */
    public enum PromotionsDefViewType {
        @SerializedName("condition")
        Condition,
        @SerializedName("incentive")
        Incentive,
        @SerializedName("upcoming")
        Upcoming,
    }

}

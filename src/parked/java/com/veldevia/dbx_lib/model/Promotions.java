package com.veldevia.dbx_lib.model;

import java.util.List;

import unnamed.ConfigKey;
import unnamed.PromotionsResponse;

/**
 * The current and upcoming lists stay null until populated. showPast is false by default.
 */
public class Promotions implements PromotionsResponse {

    private List<PromotionsInfo> currentPromotions;
    private List<PromotionsInfo> upcomingPromotions;
    private boolean showPast;

    public List<PromotionsInfo> getCurrentPromotionsInfos() {
        return currentPromotions;
    }

    public List<PromotionsInfo> getUpcomingPromotionsInfos() {
        return upcomingPromotions;
    }

    public boolean isShowPast() {
        return showPast;
    }

    public enum IncentiveViewType {
        @ConfigKey("active")
        Active,
        @ConfigKey("inactive")
        Inactive,
        @ConfigKey("completed")
        Completed,
        @ConfigKey("pending")
        Pending,
    }

    public enum PromotionsDefViewType {
        @ConfigKey("condition")
        Condition,
        @ConfigKey("incentive")
        Incentive,
        @ConfigKey("upcoming")
        Upcoming,
    }

}

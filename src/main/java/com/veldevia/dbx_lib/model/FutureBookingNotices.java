/*
 * Bundles the future-booking status sent to a driver: whether booking is blocked, how many orders
 * are assigned, an order-changed message and a ranking-limit view type.
 */
package com.veldevia.dbx_lib.model;

/**
 * Until set, isBlocked is false, the count is 0, and both object fields are null.
 */
public class FutureBookingNotices {
    private boolean isBlocked;
    private int numberOfAssignedOrders;
    /**
     * No setter exists for this field here, unlike the other three.
     */
    private OrderChangedMessage orderChanged;
    private Driver.FutureBookingRankingLimitViewType rankingLimitViewType;

    public int getNumberOfAssignedOrders() {
        return numberOfAssignedOrders;
    }

    public OrderChangedMessage getOrderChanged() {
        return orderChanged;
    }

    public Driver.FutureBookingRankingLimitViewType getRankingLimitViewType() {
        return rankingLimitViewType;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setNumberOfAssignedOrders(int numberOfAssignedOrders) {
        this.numberOfAssignedOrders = numberOfAssignedOrders;
    }

    public void setRankingLimitViewType(Driver.FutureBookingRankingLimitViewType rankingLimitViewType) {
        this.rankingLimitViewType = rankingLimitViewType;
    }
}

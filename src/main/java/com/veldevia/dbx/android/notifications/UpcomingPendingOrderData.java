package com.veldevia.dbx.android.notifications;

import java.io.Serializable;

import unnamed.RideStatus;

/**
 * Holds data to be used to show a notification
 * for upcoming future pending orders
 */
public class UpcomingPendingOrderData implements Serializable {

    /**
     * Both fields stay null until their setters run. Serializing this object also serializes
     * order, so RideStatus has to be Serializable.
     */
    public String orderId;

    public RideStatus order;

    public UpcomingPendingOrderData () {}

    public String getOrderId() {
        return orderId;
    }

    public RideStatus getOrder() {
        return order;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrder(RideStatus order) {
        this.order = order;
    }
}

package com.veldevia.dbx_lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * The offer part of a trip push message: the order the trip offer is for.
 */
public class TripOffer {
    @SerializedName("order_id")
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}

package com.veldevia.dbx_lib.enums;

public enum Enum$RideControlClickNoLocation {
    None,
    OnArrived,
    EndRide;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static Enum$RideControlClickNoLocation[] allValues() {
        return new Enum$RideControlClickNoLocation[]{None, OnArrived, EndRide};
    }
}

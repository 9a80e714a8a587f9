package com.veldevia.dbx_lib.transport;

/**
 * How a driver priority is limited, as the server numbers it. TIME: it lasts until its expiration
 * time. No file of the tree shows the number the server sends for it; 1 is taken here.
 */
public enum PriorityLimitType {
    TIME(1);

    private final int value;

    PriorityLimitType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

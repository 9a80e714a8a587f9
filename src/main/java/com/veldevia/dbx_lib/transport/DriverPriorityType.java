package com.veldevia.dbx_lib.transport;

/**
 * Driver priority levels as the server numbers them. NONE (-1) means no priority, so any level
 * above it is a priority; level 0 counts as one.
 */
public enum DriverPriorityType {
    NONE(-1),
    SUPER_PRIORITY(1);

    private final int value;

    DriverPriorityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

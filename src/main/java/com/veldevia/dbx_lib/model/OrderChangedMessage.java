/*
 * Carries an order-change notice with its text and a timeout in seconds. It is Serializable, and
 * only getters are exposed, so deserialization sets its fields.
 */
package com.veldevia.dbx_lib.model;

import java.io.Serializable;

public class OrderChangedMessage implements Serializable {

    private int orderId;
    private String message;
    private int timeoutSeconds;


    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}

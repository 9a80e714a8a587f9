/*
 * Declares the callbacks through which driving progress is reported: position updates with
 * distance, speed and order status, a stop notice and order status changes, plus a nested Listener
 * for start, pause and end.
 */
package com.veldevia.dbx_lib.features.location;

import android.content.Context;
import android.location.Location;

import com.veldevia.dbx_lib.model.Order;

public interface DrivingCallback {

    void onDrivingUpdated(Context context, Listener listener, Location location, float distance, float speed, Order.OrderStatus orderStatus);
    void onDrivingStopped(Context context);
    void onOrderStatusChanged(Context context, Listener listener, Location location, float distance, Order.OrderStatus orderStatus);

    interface Listener {
        void onDrivingStart();
        void onDrivingPause();
        void onDrivingEnd();
    }
}

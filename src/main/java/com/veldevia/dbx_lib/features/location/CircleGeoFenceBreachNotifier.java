package com.veldevia.dbx_lib.features.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldevia.dbx_lib.model.Order;

/**
 * A circular geofence around one point (pickup or stop), checked against the fixes the location
 * tracker broadcasts. One fence is armed at a time; onDrivingStopped() disarms it.
 * <ul>
 * <li>onOrderStatusChanged: on the way to the point (any status but Driving) entering the circle
 * reports onDrivingStart(); at a stop while Driving, leaving it reports onDrivingPause().</li>
 * <li>onDrivingUpdated (waiting at pickup): leaving the circle reports onDrivingPause() and then
 * onDrivingEnd() (the force on-board breach). Fixes less accurate than the given accuracy are
 * skipped.</li>
 * </ul>
 * Each fence reports once.
 */
public class CircleGeoFenceBreachNotifier implements DrivingCallback {

    private static final String LOCATION_ACTION = "com.veldevia.driverbox.update.location";
    private static final String LOCATION_EXTRA = "Location";

    private enum Mode { ENTER, EXIT, FORCE_EXIT }

    private Context appContext;
    private BroadcastReceiver receiver;
    private Listener listener;
    private Location target;
    private float radiusMeters;
    private float maxAccuracyMeters;
    private Mode mode;
    private boolean reported;

    @Override
    public synchronized void onDrivingUpdated(Context context, Listener listener, Location location, float distance,
                                              float speed, Order.OrderStatus orderStatus) {
        arm(context, listener, location, distance, speed, Mode.FORCE_EXIT);
    }

    @Override
    public synchronized void onDrivingStopped(Context context) {
        if (receiver != null && appContext != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
        }
        receiver = null;
        listener = null;
        target = null;
        mode = null;
    }

    @Override
    public synchronized void onOrderStatusChanged(Context context, Listener listener, Location location, float distance,
                                                  Order.OrderStatus orderStatus) {
        arm(context, listener, location, distance, 0f,
                orderStatus == Order.OrderStatus.Driving ? Mode.EXIT : Mode.ENTER);
    }

    private void arm(Context context, Listener listener, Location location, float radius, float accuracy, Mode mode) {
        onDrivingStopped(context);
        if (context == null || listener == null || location == null || radius <= 0) {
            return;
        }
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.target = location;
        this.radiusMeters = radius;
        this.maxAccuracyMeters = accuracy;
        this.mode = mode;
        this.reported = false;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Location fix = intent.getParcelableExtra(LOCATION_EXTRA);
                if (fix != null) {
                    onLocation(fix);
                }
            }
        };
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(LOCATION_ACTION));
    }

    private void onLocation(Location fix) {
        Listener toNotify;
        Mode firedMode;
        synchronized (this) {
            if (target == null || listener == null || reported) {
                return;
            }
            if (maxAccuracyMeters > 0 && fix.hasAccuracy() && fix.getAccuracy() > maxAccuracyMeters) {
                return;
            }
            boolean inside = fix.distanceTo(target) <= radiusMeters;
            boolean fire = (mode == Mode.ENTER) == inside;
            if (!fire) {
                return;
            }
            reported = true;
            toNotify = listener;
            firedMode = mode;
        }
        switch (firedMode) {
            case ENTER:
                toNotify.onDrivingStart();
                break;
            case EXIT:
                toNotify.onDrivingPause();
                break;
            case FORCE_EXIT:
                toNotify.onDrivingPause();
                toNotify.onDrivingEnd();
                break;
        }
    }
}

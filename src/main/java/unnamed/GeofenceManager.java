package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands the location tracker's fixes ("com.veldevia.driverbox.update.location" broadcasts) to a
 * listener between start and stop, so it can check the driver against its stop points.
 */
public class GeofenceManager {

    /**
     * Receives every fix while the manager is started.
     */
    public interface GeofenceListener {
        void onLocationUpdate(Location location);
    }

    public final GeofenceListener listener;
    public BroadcastReceiver receiver;

    public GeofenceManager(GeofenceListener listener) {
        this.listener = listener;
    }

    /**
     * Repeat calls while started do nothing.
     */
    public void start(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Location location = intent.getParcelableExtra("Location");
                if (location != null) {
                    listener.onLocationUpdate(location);
                }
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("com.veldevia.driverbox.update.location"));
    }

    public void stop(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

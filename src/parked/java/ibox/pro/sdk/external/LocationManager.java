package ibox.pro.sdk.external;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

/**
 * Keeps one process-wide cache of a recent location fix, fed by Android's location service. start
 * registers this listener with every provider the system lists, and stop unregisters it.
 * onLocationChanged accepts the first fix, then a later one only when it is more accurate or when
 * the stored one is over five minutes old. Each accepted fix is copied into the nested Location
 * type, timestamped, and passed to the single delegate if one is set. getCurrentLocation serves
 * the cached fix only within five minutes of the last acceptance. Provider enable, disable and
 * status callbacks are ignored.
 */
class LocationManager implements LocationListener {

    private static LocationManager instance;

    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private static final int EXPIRATION_TIME = 1000 * 60 * 5;

    private LocationManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two racing first callers from each creating one.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    private android.location.LocationManager manager;
    private Location mLocation;
    /**
     * Starts at the epoch, so until a fix is accepted the expiry check in getCurrentLocation
     * always trips and null is returned.
     */
    private Date mLocationUpdated = new Date(0);

    public interface LocationChangedListener {
        void onLocationChanged(Location location);
    }

    private LocationChangedListener mLocationChangedListener;

    /**
     * Returns null once the last accepted fix is older than EXPIRATION_TIME. Only an accepted fix
     * refreshes the timestamp; once the stored fix has expired, the next fix is accepted.
     */
    public Location getCurrentLocation() {
        // Example: a fix accepted at time T is returned until T + 300000 ms, and null after that
        // unless a newer fix is accepted.
        if (mLocationUpdated.getTime() + EXPIRATION_TIME < new Date().getTime()) {
            return null;
        }
        return mLocation;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        if (location != null) {
            // Keep the first fix, then only replace it with more accurate ones or once it has expired
            if (mLocation != null) {
                // A smaller getAccuracy value is a tighter estimate. With 20 stored, a fix of 35
                // arriving within five minutes is dropped, while a fix of 10 replaces it.
                if (location.getAccuracy() < mLocation.getAccuracy()
                        || mLocationUpdated.getTime() + EXPIRATION_TIME < new Date().getTime()) {
                    mLocation = new Location(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                    mLocationUpdated = new Date();

                    // The delegate hears only about accepted fixes, and it receives the cached
                    // object itself.
                    if (mLocationChangedListener != null)
                        mLocationChangedListener.onLocationChanged(mLocation);

                }
            } else {
                mLocation = new Location(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                mLocationUpdated = new Date();

                if (mLocationChangedListener != null)
                    mLocationChangedListener.onLocationChanged(mLocation);
            }

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @SuppressLint("unused")
    public void setLocationDelegate(LocationChangedListener locationDelegate) {
        mLocationChangedListener = locationDelegate;
    }

    @SuppressLint("unused")
    public void start(Context context) {
        // Registers for each listed provider, enabled or not, with zero minimum time and distance,
        // so every update reaches onLocationChanged. Android throws SecurityException here when
        // location permission is missing.
        manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        for (String provider : providers)
            manager.requestLocationUpdates(provider, 0, 0, this);
    }

    @SuppressLint("unused")
    public void stop() {
        // Does nothing if start was never called.
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    /**
     * Mutable value type. The delegate receives the cached instance, so calling its setters
     * changes what getCurrentLocation returns.
     */
    public static class Location {

        public Location(double latitude, double longitude, double accuracy) {
            Latitude = latitude;
            Longitude = longitude;
            Accuracy = accuracy;
        }

        public double getAccuracy() {
            return Accuracy;
        }

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        @SuppressLint("unused")
        public void setAccuracy(double accuracy) {
            Accuracy = accuracy;
        }

        @SuppressLint("unused")
        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        @SuppressLint("unused")
        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        private double Latitude;
        private double Longitude;
        private double Accuracy;
    }

}

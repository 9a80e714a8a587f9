/*
 * Adapts a Google Maps GoogleMap to the GoogleMapWrapper interface, passing most calls straight
 * through to the map, its UiSettings or its current CameraPosition. Camera idle and move-started
 * events work differently: the map is given this class's own dispatch methods. Those call the
 * single listener stored by the set methods, then every listener held in the lists that the add
 * methods fill. Set and add calls can come in any order and any number of times, since each one
 * re-registers the same dispatcher on the map.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every call to the wrapped GoogleMap. The camera getters read a fresh camera state
 * on each call.
 */
public class MapDelegate implements GoogleMapWrapper<GoogleMap> {
    /**
     * Public and not final, so replacing it sends all later calls to the new map, while any
     * dispatcher already registered stays on the old one.
     */
    public GoogleMap delegate;
    // The map holds one camera listener of each kind; these fan each event out to the one set
    // and to every one added.
    public GoogleMap.OnCameraIdleListener idleListener;
    public GoogleMap.OnCameraMoveStartedListener moveStartedListener;
    public final List<GoogleMap.OnCameraIdleListener> idleListeners = new ArrayList<>();
    public final List<GoogleMap.OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();

    /**
     * Registers no dispatcher; camera events reach listeners only after a set or add call.
     */
    public MapDelegate(GoogleMap delegate) {
        this.delegate = delegate;
    }

    public void setOnInfoWindowListener(GoogleMap.OnInfoWindowClickListener onInfoWindowListener) {
        delegate.setOnInfoWindowClickListener(onInfoWindowListener);
    }

    /**
     * Reads the zoom from a freshly fetched CameraPosition and expects it to be non-null, like the
     * other camera getters; isCameraMissing reports the null case, which would end here in a
     * NullPointerException.
     */
    @Override
    public float getZoom() {
        CameraPosition cameraPosition = delegate.getCameraPosition();

        return cameraPosition.zoom;
    }

    @Override
    public boolean setMapStyle(MapStyleOptions mapStyleOptions) {
        return delegate.setMapStyle(mapStyleOptions);
    }

    @Override
    public void enableMyLocation(Context context, boolean enable) {
        // Either fine or coarse location permission is required. Without one the call does
        // nothing, even for enable == false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            delegate.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        // Replaces rather than adds to the single listener; passing null leaves the dispatcher
        // registered, so only the added listeners are then called.
        moveStartedListener = listener;
        // Registering again does no harm because the map keeps only its latest listener of each
        // kind, though that also drops any move-started listener set directly on delegate.
        delegate.setOnCameraMoveStartedListener(this::dispatchCameraMoveStarted);
    }

    @Override
    public void setCompassEnabled(boolean b) {
        delegate.getUiSettings().setCompassEnabled(b);
    }

    @Override
    public Circle addCircle(CircleOptions circleOptions) {
        return delegate.addCircle(circleOptions);
    }

    @Override
    public void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        idleListener = listener;
        delegate.setOnCameraIdleListener(this::dispatchCameraIdle);
    }

    @Override
    public void setScrollGesturesEnabled(boolean b) {
        delegate.getUiSettings().setScrollGesturesEnabled(b);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        delegate.setOnMarkerClickListener(onMarkerClickListener);
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        return delegate.addMarker(markerOptions);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        delegate.setPadding(left, top, right, bottom);
    }

    @Override
    public void setIndoorEnabled(boolean b) {
        delegate.setIndoorEnabled(b);
    }

    @Override
    public void setBuildingsEnabled(boolean b) {
        delegate.setBuildingsEnabled(b);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean b) {
        delegate.getUiSettings().setMyLocationButtonEnabled(b);
    }

    /**
     * Toggles only the on-screen zoom buttons; pinch and double-tap zoom are controlled by a
     * separate UiSettings flag.
     */
    @Override
    public void setZoomEnabled(boolean b) {
        delegate.getUiSettings().setZoomControlsEnabled(b);
    }

    @Override
    public float getTilt() {
        CameraPosition cameraPosition = delegate.getCameraPosition();

        return cameraPosition.tilt;
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        return delegate.addPolygon(polygonOptions);
    }

    /**
     * True when the map reports no camera position, the case the other camera getters expect never
     * to happen.
     */
    @Override
    public boolean isCameraMissing() {
        CameraPosition cameraPosition = delegate.getCameraPosition();

        return cameraPosition == null;
    }

    @Override
    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        delegate.setOnMapClickListener(onMapClickListener);
    }

    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        return delegate.addPolyline(polylineOptions);
    }

    @Override
    public TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions) {
        return delegate.addTileOverlay(tileOverlayOptions);
    }

    @Override
    public LatLng getCenter() {
        CameraPosition cameraPosition = delegate.getCameraPosition();

        return cameraPosition.target;
    }

    /**
     * Returns the same tilt value as getTilt.
     */
    @Override
    public float getCameraTilt() {
        CameraPosition cameraPosition = delegate.getCameraPosition();

        return cameraPosition.tilt;
    }

    @Override
    public void addOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        // The list keeps insertion order, which is the order dispatchCameraIdle calls the
        // listeners in, after the single listener.
        idleListeners.add(listener);
        delegate.setOnCameraIdleListener(this::dispatchCameraIdle);
    }

    @Override
    public void addOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
        delegate.setOnCameraMoveStartedListener(this::dispatchCameraMoveStarted);
    }

    @Override
    public void setTrafficEnabled(boolean b) {
        delegate.setTrafficEnabled(b);
    }

    @Override
    public void animateCamera(CameraUpdate update) {
        delegate.animateCamera(update);
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        delegate.moveCamera(update);
    }

    @Override
    public float getBearing() {
        return delegate.getCameraPosition().bearing;
    }

    /**
     * Reads whether rotate gestures are enabled in UiSettings, not the camera bearing.
     */
    @Override
    public boolean isRotatingWithBearing() {
        return delegate.getUiSettings().isRotateGesturesEnabled();
    }

    /**
     * Calls the single listener first, then the added ones in insertion order. The loop walks the
     * live ArrayList, so a listener that adds another listener during the call makes the iterator
     * throw ConcurrentModificationException.
     */
    public final void dispatchCameraIdle() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
        for (GoogleMap.OnCameraIdleListener listener : idleListeners) {
            listener.onCameraIdle();
        }
    }

    /**
     * Passes the map's reason code unchanged to every listener, in the same order as
     * dispatchCameraIdle.
     */
    public final void dispatchCameraMoveStarted(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
        for (GoogleMap.OnCameraMoveStartedListener listener : moveStartedListeners) {
            listener.onCameraMoveStarted(reason);
        }
    }
}

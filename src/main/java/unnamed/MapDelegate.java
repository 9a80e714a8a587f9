package unnamed;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * Forwards every call to the wrapped GoogleMapHolder. The camera getters read a fresh camera state
 * on each call.
 */
public class MapDelegate implements GoogleMapWrapper<GoogleMapHolder> {
    public GoogleMapHolder delegate;

    public MapDelegate(GoogleMapHolder delegate) {
        this.delegate = delegate;
    }

    public void setOnInfoWindowListener(GoogleMapHolder.OnInfoWindowListener onInfoWindowListener) {
        delegate.setOnInfoWindowListener(onInfoWindowListener);
    }

    @Override
    public float getZoom() {
        CameraState cameraPosition = delegate.getCameraState();

        // getCameraState may return null, as isCameraMissing shows. Callers must check
        // isCameraMissing() first, or this throws NullPointerException.
        return cameraPosition.zoom;
    }

    @Override
    public boolean removePolyline(MapStyleFactory mapStyleFactory) {
        return delegate.removePolyline(mapStyleFactory);
    }

    @Override
    public void enableMyLocation(Context context, boolean enable) {
        // Both fine and coarse location permissions are required. Without them the call does
        // nothing, even for enable == false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            delegate.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void setCameraListener(BoundsCameraUpdate boundsCameraUpdate) {
        delegate.setCameraListener(boundsCameraUpdate);
    }

    @Override
    public void setCompassEnabled(boolean b) {
        delegate.getUiSettings().setCompassEnabled(b);
    }

    @Override
    public MapCircle addCircle(CircleSpec circleOptions) {
        return delegate.addCircle(circleOptions);
    }

    @Override
    public void setOnCameraIdleListener(BoundsCameraUpdate boundsCameraUpdate) {
        delegate.setOnCameraIdleListener(boundsCameraUpdate);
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
    public void setOnMarkerClickListener(GoogleMapHolder.MarkerClickListener onMarkerClickListener) {
        delegate.setOnMarkerClickListener(onMarkerClickListener);
    }

    @Override
    public MapOverlay addMarker(MarkerSpec markerOptions) {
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

    @Override
    public void setZoomEnabled(boolean b) {
        delegate.setZoomEnabled(b);
    }

    @Override
    public float getTilt() {
        CameraState cameraPosition = delegate.getCameraState();

        // Same value as getCameraTilt().
        return cameraPosition.tilt;
    }

    @Override
    public MarkerHandle addMarkerOptions(MarkerOptions2 markerOptions) {
        return delegate.addMarkerOptions(markerOptions);
    }

    @Override
    public boolean isCameraMissing() {
        CameraState cameraPosition = delegate.getCameraState();

        // The only getter here that tolerates a missing camera state.
        return cameraPosition == null;
    }

    @Override
    public void setOnMapClickListener(GoogleMapHolder.MapClickListener onMapClickListener) {
        delegate.setOnMapClickListener(onMapClickListener);
    }

    @Override
    public MapMarker addPolyline(MarkerOptions3 markerOptions) {
        return delegate.addPolyline(markerOptions);
    }

    @Override
    public MapPolyline addTileOverlay(PolylineSpec polylineOptions) {
        return delegate.addTileOverlay(polylineOptions);
    }

    @Override
    public LatLng getCenter() {
        CameraState cameraPosition = delegate.getCameraState();

        return cameraPosition.target;
    }

    @Override
    public float getCameraTilt() {
        CameraState cameraPosition = delegate.getCameraState();

        return cameraPosition.tilt;
    }
}

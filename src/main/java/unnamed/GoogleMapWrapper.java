/*
 * Declares the map calls the app makes, so code such as GoogleHeatMapLayer works against this
 * interface rather than against GoogleMap directly. Members take Google Maps types: listeners,
 * camera updates and options objects go in. The add methods hand back the Circle, Marker, Polygon,
 * Polyline or TileOverlay they created, which the caller keeps so it can change or remove that
 * item later.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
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

/**
 * The map calls the app makes, over the map type T that an implementation wraps (MapDelegate
 * wraps Google's GoogleMap).
 */
public interface GoogleMapWrapper<T> {

    float getZoom();

    boolean setMapStyle(MapStyleOptions mapStyleOptions);

    void enableMyLocation(Context context, boolean enable);

    void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener);

    void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener);

    void addOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener);

    void addOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener);

    void setCompassEnabled(boolean b);

    Circle addCircle(CircleOptions circleOptions);

    void setScrollGesturesEnabled(boolean b);

    void clear();

    void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener);

    Marker addMarker(MarkerOptions markerOptions);

    void setPadding(int left, int top, int right, int bottom);

    void setIndoorEnabled(boolean b);

    void setBuildingsEnabled(boolean b);

    void setTrafficEnabled(boolean b);

    void setMyLocationButtonEnabled(boolean b);

    void setZoomEnabled(boolean b);

    float getTilt();

    /**
     * GoogleHeatMapLayer keeps every Polygon this returns and removes them one by one before
     * drawing again, rather than clearing the whole map.
     */
    Polygon addPolygon(PolygonOptions polygonOptions);

    boolean isCameraMissing();

    void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener);

    Polyline addPolyline(PolylineOptions polylineOptions);

    TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions);

    LatLng getCenter();

    float getCameraTilt();

    /**
     * animateCamera and moveCamera both take a CameraUpdate, which Google's CameraUpdateFactory
     * builds.
     */
    void animateCamera(CameraUpdate update);

    void moveCamera(CameraUpdate update);

    /** The camera's bearing in degrees. */
    float getBearing();

    /** Whether the driver can turn the map, so it keeps a bearing of its own. */
    boolean isRotatingWithBearing();
}

/*
 * Stand-in for the Google Play services app behind com.google.android.gms.maps.MapView (absent under Robolectric, so the
 * view would show its "trouble with Google Play services" text and getMapAsync would never answer): a Robolectric
 * shadow, named in robolectric.properties, whose onCreate makes the map's view as with Play services (a plain area
 * filling the MapView, nothing drawn) and that hands the callback the map of a MapStandIn, one map for each MapView.
 */
package playservices.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    private MapStandIn standIn;

    @RealObject
    private MapView mapView;

    /** As with Play services, the map's own view is made in the MapView and fills it (a plain view: nothing is drawn). */
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        mapView.addView(new View(mapView.getContext()));
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        MapStandIn map = standIn();
        // Answered later on the main thread, as the Play services app answers.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.map));
    }

    /** The map this MapView hands out. */
    public MapStandIn standIn() {
        if (standIn == null) {
            standIn = new MapStandIn();
        }
        return standIn;
    }
}

/*
 * Stand-in for the Google Play services app behind com.google.android.gms.maps.MapView (absent under Robolectric, so getMapAsync would
 * never answer): a Robolectric shadow, named in robolectric.properties, that hands the callback the map of a
 * MapStandIn, one map for each MapView.
 */
package playservices.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    private MapStandIn standIn;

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

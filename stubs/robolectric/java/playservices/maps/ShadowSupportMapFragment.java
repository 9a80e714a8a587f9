/*
 * Stand-in for the Google Play services app behind com.google.android.gms.maps.SupportMapFragment (absent under Robolectric, so the
 * fragment would show its "trouble with Google Play services" text and getMapAsync would never answer): a Robolectric
 * shadow, named in robolectric.properties, whose view is the map's own (a plain area, nothing drawn) and that hands
 * the callback the map of a MapStandIn, one map for each SupportMapFragment.
 */
package playservices.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    private MapStandIn standIn;

    /** The fragment's view, as with Play services: the map's view (clickable, as the fragment makes it). */
    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = new FrameLayout(inflater.getContext());
        mapView.setClickable(true);
        return mapView;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        MapStandIn map = standIn();
        // Answered later on the main thread, as the Play services app answers.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.map));
    }

    /** The map this SupportMapFragment hands out. */
    public MapStandIn standIn() {
        if (standIn == null) {
            standIn = new MapStandIn();
        }
        return standIn;
    }
}

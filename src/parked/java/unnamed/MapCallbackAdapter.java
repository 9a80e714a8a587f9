/*
 * Receives marker events, wraps each zzah delegate in a MapMarker and passes it to the listener
 * given at construction.
 */
package unnamed;

import com.google.android.gms.internal.maps.zzah;

public final class MapCallbackAdapter extends MapCallbackStub {
    @Override
    public final void onEvent(zzah markerDelegate) {
        MapMarker marker = new MapMarker(markerDelegate);
        this.listener.onMarker(marker);
    }

    public MapCallbackAdapter(GoogleMapHolder map, GoogleMapHolder.MarkerListener listener) {
        this.listener = listener;
    }

    public final GoogleMapHolder.MarkerListener listener;
}

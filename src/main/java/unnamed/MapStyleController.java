/*
 * Applies a Google Map style to a wrapped map, choosing between a night and a default raw JSON
 * style. A NightModeStyle holds the night flag set through setNightMode. applyStyle turns off the
 * map's location, traffic, buildings, compass, location-button and zoom features, then loads the
 * chosen style. Style failures are logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.veldevia.dbx.android.R;

public class MapStyleController {
    public final Context context;
    public final GoogleMapWrapper map;
    public NightModeStyle styleSource;

    public MapStyleController(Context context, GoogleMapWrapper map) {
        this.context = context;
        this.map = map;
        styleSource = new NightModeStyle();
    }

    /**
     * Only changes which style is selected; the map changes on the next applyStyle call.
     */
    public void setNightMode(boolean nightMode) {
        styleSource.setNightMode(nightMode);
    }

    public void applyStyle() {
        int livingMapId = styleSource.getStyleResId();

        map.enableMyLocation(context, false);
        map.setTrafficEnabled(false);
        map.setBuildingsEnabled(false);
        map.setCompassEnabled(false);
        map.setMyLocationButtonEnabled(false);
        map.setZoomEnabled(false);

        if (livingMapId != -1) {
            try {
                // A false return from setMapStyle means the JSON was rejected and is only logged;
                // a missing raw resource throws NotFoundException, which is caught below.
                if (!map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, livingMapId))) {
                    AppLogger.info("styleMap Map style parsing failed");
                }
            } catch (Resources.NotFoundException e) {
                AppLogger.warn("styleMap Can't find style. Error: {}", e);
            }
        }
    }

    /**
     * Maps the night flag to a raw style resource; the flag starts false, so the default style is
     * used until night mode is set.
     */
    public static class NightModeStyle {
        public boolean nightMode;

        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
        }

        public int getStyleResId() {
            return nightMode ? R.raw.night_mode_style_json : R.raw.default_map_style_json;
        }
    }
}

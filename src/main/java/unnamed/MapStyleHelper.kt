package unnamed

import android.content.Context
import android.content.res.Resources
import com.veldevia.dbx.android.R
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * Applies the app's map style (res/raw default_map_style_json, or night_mode_style_json at night)
 * to a map.
 */
class MapStyleHelper(private val context: Context, private val map: GoogleMapWrapper<*>?) {

    private var nightMode = false

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
    }

    /** Returns false when there is no map or the style could not be applied. */
    fun applyStyle(): Boolean {
        val googleMap = map ?: return false
        val styleRes = if (nightMode) R.raw.night_mode_style_json else R.raw.default_map_style_json
        return try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, styleRes))
        } catch (e: Resources.NotFoundException) {
            Logger.recordException(e)
            false
        }
    }
}

package unnamed

import android.content.Context
import androidx.annotation.RawRes
import com.google.android.gms.maps.model.MapStyleOptions

/** A map style from the app's raw JSON resources. */
object MapStyle {
    fun createStyle(context: Context, @RawRes styleRes: Int): MapStyleOptions =
        MapStyleOptions.loadRawResourceStyle(context, styleRes)
}

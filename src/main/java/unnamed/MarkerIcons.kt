package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.veldevia.dbx_lib.composeables.IconState
import kotlin.math.roundToInt

/** Map marker icons drawn from the app's drawables at the icon state's size. */
object MarkerIcons {
    fun createIcon(context: Context, icon: IconState.ResourceState): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, icon.resourceId) ?: return null
        val side = (icon.size.value * context.resources.displayMetrics.density).roundToInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, side, side)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}

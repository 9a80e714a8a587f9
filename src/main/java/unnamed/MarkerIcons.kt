package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.veldevia.dbx_lib.composeables.IconState

/** Marker icons drawn from the app's drawables. */
object MarkerIcons {
    /** The icon's drawable at its own size, or null (the default pin) when it can't be had. */
    fun createIcon(context: Context, icon: IconState.ResourceState): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, icon.resourceId) ?: return null
        val density = context.resources.displayMetrics.density
        val size = (icon.iconSize.value * density).toInt().coerceAtLeast(1)
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: size
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: size
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}

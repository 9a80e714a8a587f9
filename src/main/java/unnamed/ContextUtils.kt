/*
 * Provides Context extensions that read theme colours and drawables through a theme overlay,
 * detect night mode and right-to-left layout, and list the design library's drawable resources by
 * reflection. @file:JvmName exposes them to Java as static methods of ContextUtils.
 */
@file:JvmName("ContextUtils")

package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.appcompat.content.res.AppCompatResources as ResourceLoader
import androidx.appcompat.view.ContextThemeWrapper as ThemedContextWrapper
import com.google.android.material.color.MaterialColors as ThemeAttrs
import com.veldevia.gettdesign.R

fun Context.getAttrColor(attrId: Int, defaultColor: Int = Color.TRANSPARENT): Int {
    // Resolves the attribute against the overlay theme. If the attribute is missing, defaultColor
    // is returned, which is transparent unless given.
    val themedContext = ThemedContextWrapper(this, ThemeOverlays.getThemeOverlay(this))
    return ThemeAttrs.getColor(themedContext, attrId, defaultColor)
}

fun Context.getDrawableOrEmpty(resId: Int): Drawable {
    val themedContext = ThemedContextWrapper(this, ThemeOverlays.getThemeOverlay(this))
    // A missing drawable yields a transparent ColorDrawable, so callers never receive null.
    return ResourceLoader.getDrawable(themedContext, resId) ?: ColorDrawable(Color.TRANSPARENT)
}

fun Context.isDarkMode(): Boolean {
    // Below API 29 this always reports light mode, whatever the configuration says.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return false
    }
    val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    if (nightMode == Configuration.UI_MODE_NIGHT_UNDEFINED || nightMode == Configuration.UI_MODE_NIGHT_NO) {
        return false
    }
    return nightMode == Configuration.UI_MODE_NIGHT_YES
}

fun getDrawableResources(): List<Pair<String, Int>> {
    // Reads each static field of R.drawable, pairing the field's name with its int resource id.
    return R.drawable::class.java.declaredFields.map {
        it.name to it.getInt(null)
    }
}

/**
 * True when this context lays out right to left (Hebrew, for example).
 */
fun Context.isRtl(): Boolean =
    resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

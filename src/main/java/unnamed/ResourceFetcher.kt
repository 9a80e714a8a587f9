package unnamed

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.text.DateFormat

/**
 * Gives screens the app's resources.
 */
interface ResourceFetcher {
    fun getString(@StringRes resId: Int): String

    @DrawableRes
    fun getHeaderTint(): Int

    fun getTimeFormat(): DateFormat

    fun formatDistance(distance: Double): String

    /** A dimension in px. */
    fun getDimension(@DimenRes resId: Int): Float

    /** A colour as an ARGB int. */
    @ColorInt
    fun getColor(@ColorRes resId: Int): Int
}

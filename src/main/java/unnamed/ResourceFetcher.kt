package unnamed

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
}

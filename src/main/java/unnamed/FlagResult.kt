package unnamed

import android.os.Parcelable

/**
 * How the offer screen was opened: landscape or not, on a tablet or not, for the upcoming (ADR)
 * offer (flag), from a notification, when the offer was received, and the trip it carries.
 */
class FlagResult(
    private val landscape: Boolean,
    private val tablet: Boolean,
    val flag: Boolean,
    val isFromNotification: Boolean,
    val receivedAt: Long,
    val data: Parcelable?,
) {
    fun isLandscape(): Boolean = landscape

    fun isTablet(): Boolean = tablet
}

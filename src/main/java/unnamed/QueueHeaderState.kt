package unnamed

import androidx.annotation.DrawableRes

/**
 * The airport queue header: status icon (loaded from iconUrl when it is a valid URL, iconRes otherwise),
 * title, subtitle and an optional terminal image.
 */
data class QueueHeaderState(
    val iconUrl: String?,
    @DrawableRes val iconRes: Int,
    val title: String,
    val subtitle: String,
    val terminalImageUrl: String?
)

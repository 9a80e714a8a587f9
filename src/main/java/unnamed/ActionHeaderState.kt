package unnamed

import androidx.annotation.ColorRes

/**
 * The action header's title, optional additional info (null hides it and the collapse handle),
 * the colours of the two ovals and whether the waiting image shows.
 */
data class ActionHeaderState(
    val title: String,
    val additionalInfo: String?,
    @ColorRes val outerOvalColor: Int,
    @ColorRes val innerOvalColor: Int,
    val isWaiting: Boolean
)

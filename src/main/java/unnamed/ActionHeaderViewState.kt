package unnamed

import androidx.annotation.ColorRes

/**
 * The action header's texts and colours (written from ActionHeaderBehaviour). The third value is
 * passed as null by every caller.
 */
data class ActionHeaderViewState(
    val description: String,
    val headerText: String?,
    val additionalInfo: String?,
    @ColorRes val headerTextColorRes: Int,
    @ColorRes val headerBackgroundColorRes: Int,
    val showRetryButton: Boolean
) : StateSnapshot

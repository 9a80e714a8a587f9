package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.veldevia.dbx_lib.features.airpot_zone.MainAction

/**
 * The airport queue main button: its text, look, enabled flag, the comment shown under it (none when null)
 * and the action a tap sends.
 */
data class QueueActionButton(
    val text: String,
    @DrawableRes val backgroundRes: Int,
    @ColorRes val textColorRes: Int,
    val enabled: Boolean,
    val commentText: String?,
    val action: MainAction
)

/*
 * Holds one app bar button: its icon id, a tint defaulting to IconPrimary, a content description
 * defaulting to empty, and its click callback.
 */
package unnamed

import com.veldevia.gettdesign.util.GettColorAsState
import kotlin.Function0 as ActionCallback

data class AppBarAction(
    val icon: Int,
    val iconColor: GettColorAsState = GettColorAsState.IconPrimary,
    val contentDescription: String = "",
    val onAction: ActionCallback<Unit>
)

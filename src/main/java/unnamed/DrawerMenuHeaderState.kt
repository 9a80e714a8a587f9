/*
 * Each header value sits in its own observable state holder, starting empty (name, image), null
 * (rating, acceptance) or as a fresh badge until filled.
 */
package unnamed

import com.veldevia.dbx_lib.composeables.asMutableState
import com.veldevia.dbx_lib.utils.NativeText

/** The drawer header: the driver's name and photo, rating, weekly acceptance, reasons badge. */
class DrawerMenuHeaderState {
    val driverName: StateHolder<NativeText> = NativeText.empty.asMutableState()
    val driverImage: StateHolder<NativeText> = NativeText.empty.asMutableState()
    val ratingInfo: StateHolder<HeaderInfoAttr?> = null.asMutableState()
    val weekAcceptInfo: StateHolder<HeaderInfoAttr?> = null.asMutableState()
    val reasonsBadge: StateHolder<HeaderField.BadgeCount> = HeaderField.BadgeCount().asMutableState()
    /**
     * Only setDriverClick replaces this handler; until then a tap on the driver does nothing.
     */
    var onDriverClick: () -> Unit = {}
        private set

    fun setDriverClick(onClick: () -> Unit) {
        onDriverClick = onClick
    }
}

/*
 * Describes one drawer menu entry: its type identifies it, and its title, icon, visibility,
 * disabled flag and both badges each sit in their own StateHolder, so each can be updated on its
 * own.
 */
package unnamed

import com.veldevia.dbx_lib.composeables.asMutableState
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.utils.NativeText

/**
 * Defaults give a visible, enabled item with an empty title, no icon, default badges and a click
 * handler that does nothing.
 */
data class DrawerMenuItemState(
    val type: DrawerNavigationItem.Type,
    val title: StateHolder<NativeText> = NativeText.empty.asMutableState<NativeText>(),
    val icon: StateHolder<Int?> = null.asMutableState(),
    val isVisible: StateHolder<Boolean> = true.asMutableState(),
    val isDisabled: StateHolder<Boolean> = false.asMutableState(),
    val checkedBadge: StateHolder<HeaderField.BadgeCount> = HeaderField.BadgeCount().asMutableState(),
    val notificationBadge: StateHolder<HeaderField.HeaderFieldValue> = HeaderField.HeaderFieldValue().asMutableState(),
    val onClick: Callback<DrawerNavigationItem.Type, Unit> = {}
)

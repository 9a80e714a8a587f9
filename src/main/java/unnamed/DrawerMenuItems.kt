/*
 * Defines the two drawer menu lists as shared Compose snapshot state and renders them either as a
 * two-column card grid or as a vertical list of rows. Each item is a DrawerMenuItemState whose
 * title, icon, disabled flag, visibility and badges are mutable state. Changing them through the
 * lists returned by getMainMenuItems and getSecondaryMenuItems recomposes whatever is displaying
 * them. GridItems splits its input into rows of two and hands each item to GridItem, while
 * ListItems hands each one to ListItem. Both item renderers skip hidden items and route taps to
 * the item's own onClick with its type.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.veldevia.dbx_lib.composeables.asMutableState
import com.veldevia.dbx_lib.composeables.clickableWithLabel
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.utils.resolveText
import com.veldevia.gettdesign.R

/**
 * This list is created once at module level, and every caller of getMainMenuItems gets this same
 * instance. Edits to the list or its items are therefore seen by every composition that reads
 * them. Only the first entry is given a checked badge, and the airport entry starts disabled.
 */
private val mainMenuItems = mutableStateListOf(
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.FUTURE_BOOKING,
        title = "Future jobs".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_schedule_calendar.asMutableState(),
        isDisabled = false.asMutableState(),
        checkedBadge = DrawerBadges.countBadge().asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.AIRPORT_ZONE,
        title = "Airport zone".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_object_airplane.asMutableState(),
        isDisabled = true.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.EARNINGS,
        title = "My earnings".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_payment_cash.asMutableState(),
        isDisabled = false.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.CONTACT_US,
        title = "Chat with us".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_object_headset.asMutableState(),
        isDisabled = false.asMutableState(),
        notificationBadge = DrawerBadges.dotBadge().asMutableState()
    )
)

/**
 * Entries here omit isDisabled and the badge fields, so they rely on DrawerMenuItemState's
 * defaults. The sign-out entry also omits an icon, which the renderers handle through the nullable
 * icon value.
 */
private val secondaryMenuItems = mutableStateListOf(
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.NEWS_FEED,
        title = "Updates".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_object_bell.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.PROMOTIONS,
        title = "Promotions".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_object_gift.asMutableState(),
        notificationBadge = DrawerBadges.dotBadge().asMutableState()
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.CONNECT_WITH_CODE,
        title = "Connect with code".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_human_person_hail.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.REFER_PASSENGER,
        title = "Refer a passenger".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_human_person_hail_referral.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.DRIVER_PORTAL,
        title = "Personal zone".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_human_person.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.HELP_CENTER,
        title = "Help center".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_information_question_mark_boxed.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.SETTINGS,
        title = "Settings".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_object_gear.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.INTERNAL_SETTINGS,
        title = "Internal settings".toNativeTextSimple().asMutableState(),
        icon = R.drawable.ic_human_person_gear.asMutableState(),
    ),
    DrawerMenuItemState(
        type = DrawerNavigationItem.Type.SIGN_OUT,
        title = "Sign out".toNativeTextSimple().asMutableState(),
    )
)

@Composable
private fun DrawerMenuItemState.GridItem() {
    // A hidden item draws nothing, but in GridItems its surrounding weighted cell is still laid
    // out, so the slot stays empty rather than collapsing.
    if (!isVisible.value) {
        return
    }

    // This is a fixed card size in width-then-height order, so the card does not stretch to fill
    // its weighted cell.
    val boxSize = 131.dp to 124.dp
    // The clip comes after the background and before the click modifier, so the ripple is confined
    // to the same 12dp rounded shape the background uses. The disabled flag only recolors the
    // card; the click stays enabled.
    Box(
        modifier = Modifier
            .size(boxSize.first, boxSize.second)
            .background(AppTheme.colors.surfaceColor, CornerShapes.ofSize(12.dp))
            .clip(CornerShapes.ofSize(12.dp))
            .clickableWithLabel(enabled = true, withRipple = true) { onClick(type) },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp).padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                // When the icon is null, neither the image nor its 8dp spacer is emitted, so the
                // title rises to the top padding.
                icon.value?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = "",
                        modifier = Modifier.size(32.dp),
                        colorFilter = ColorFilter.tint(
                            when (isDisabled.value) {
                                true -> AppTheme.colors.onSurfaceDisabled
                                false -> AppTheme.colors.onSurface
                            }
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
            Text(
                text = title.value.resolveText(LocalContext.current),
                color = when (isDisabled.value) {
                    true -> AppTheme.colors.titleDisabled
                    false -> AppTheme.colors.titleEnabled
                },
                style = AppTheme.typography.bodyLarge
            )
        }
        // This box is the second child of the card Box, so it is drawn over the content, anchored
        // at the top-left with a 12dp offset.
        Modifier.padding(top = 12.dp, start = 12.dp).let { modifier ->
            val notificationBadge = notificationBadge.value
            val checkedBadge = checkedBadge.value
            Box(modifier) {
                // Only one badge is shown; the checked badge takes precedence
                when {
                    checkedBadge.isVisible.value -> {
                        checkedBadge.Badge()
                    }
                    notificationBadge.isVisible.value -> {
                        notificationBadge.Badge()
                    }
                }
            }
        }
    }
}

@Composable
fun GridItems(
    items: List<DrawerMenuItemState>
) {
    // An empty list emits nothing, not even the trailing 16dp spacer.
    if (items.isEmpty())
        return

    val rowSize = 2
    Column(
        modifier = Modifier
            .width(dimensionResource(id = com.veldevia.dbx.android.R.dimen.navigation_drawer_width))
            .padding(top = 16.dp)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(2) groups items in order, so five items become rows of 2, 2 and 1. Each cell
        // gets weight 1f, so a full row splits equally the drawer width left after the 40dp
        // horizontal padding and the 8dp gap.
        items.chunked(rowSize).forEach { rowItems ->
            Row (
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                rowItems.forEach {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        it.GridItem()
                    }
                }
                // Keeps a lone item at half width in the last row
                if (rowItems.size == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
    // This spacer is emitted outside the Column, in whatever layout calls GridItems.
    Spacer(modifier = Modifier.height(16.dp))
}

@Composable
private fun DrawerMenuItemState.ListItem() {
    if (!isVisible.value) {
        return
    }

    // The click modifier comes before the padding, so the whole 56dp-high row, including its 20dp
    // side margins, is tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickableWithLabel(enabled = true, withRipple = true) { onClick(type) }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the icon and title take the remaining width, which together with
        // SpaceBetween pushes the badges to the trailing edge.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon.value?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )
            }
            Text(
                text = title.value.resolveText(LocalContext.current),
                color = AppTheme.colors.titleEnabled,
                style = AppTheme.typography.bodyLarge
            )
        }
        // Both badges are composed here, notification first, without the isVisible checks that
        // GridItem applies; whether each one draws anything is left to its Badge function.
        notificationBadge.value.Badge()
        checkedBadge.value.Badge()
    }
}

@Composable
fun ListItems(items: List<DrawerMenuItemState>) {
    // Unlike GridItems, there is no empty check, so an empty list still yields the 16dp spacer
    // inside this Column.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        items.forEach { item ->
            item.ListItem()
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Returns the live shared list rather than a copy, so adding, removing or replacing items changes
 * the menu for all readers.
 */
fun getMainMenuItems(): SnapshotStateList<DrawerMenuItemState> {
    return mainMenuItems
}
/**
 * The same sharing rule as getMainMenuItems applies here, for the secondary list.
 */
fun getSecondaryMenuItems(): SnapshotStateList<DrawerMenuItemState> {
    return secondaryMenuItems
}

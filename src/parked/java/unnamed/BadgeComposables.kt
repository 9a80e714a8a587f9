/*
 * Draws a list of badges in Compose from ItemContent descriptions, each badge read from the State
 * fields of its item. Badges lays the list out in a FlowRow, and Badge dispatches each item to
 * IconAndTextBadge or IconBadge, while NONE draws nothing. The icon-and-text badge reads its
 * colours, icon, label and trailing content at composition time. When it is clickable it sends
 * taps to the item's onClick, and after each placement it reports its on-screen bounds through the
 * item's onPositioned.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.adjustedForFontScale
import com.veldevia.dbx_lib.composeables.clickableWithRipple
import com.veldevia.dbx_lib.utils.asString

object BadgeComposables {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Badges(badges: List<ItemContent>, badgeHeight: Dp = BadgeDefaults.height) {
        // Badges that don't fit on one row wrap onto the next, with 4dp between badges in both
        // directions.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.wrapContentSize(),
        ) {
            badges.forEach {
                // Every badge gets the same fixed height, so badges on one row line up whatever
                // their content.
                Badge(
                    it,
                    modifier = Modifier.height(badgeHeight)
                )
            }
        }
    }
    @Composable
    fun Badge(
        state: ItemContent,
        modifier: Modifier = Modifier
    ) {
        // The when must cover every ItemContent case; the NONE branch is left empty so that item
        // takes up no space.
        when (state) {
            is ItemContent.IconAndTextContent -> {
                IconAndTextBadge(state, modifier)
            }

            is ItemContent.IconContent -> {
                IconBadge(state, modifier)
            }

            ItemContent.NONE -> {

            }
        }
    }

    @Composable
    fun IconAndTextBadge(
        state: ItemContent.IconAndTextContent,
        modifier: Modifier = Modifier,
    ) {
        val context = LocalContext.current
        // The state object from the first composition is remembered, and reading it through the
        // delegate makes this badge recompose when the flag flips.
        val isClickable by remember { state.isClickable }
        // The background switches between the two colours on the current clickable flag. The
        // bounds sent to onPositioned use root-relative coordinates and pixel sizes, so a badge at
        // x=40.7 px reports 40.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .wrapContentSize()
                .background(
                    color = if (state.isClickable.value) state.clickableBackgroundColor.value
                        .toColor() else state.backgroundColor.value.toColor(),
                    shape = RoundedCornerShape(8.dp),
                )
                // The caller's modifier is chained again, with click handling when the badge is clickable
                .then(
                    if (isClickable) {
                        // Enabled follows the same flag, so the ripple and onClick stop once the
                        // item is no longer clickable.
                        modifier.clickableWithRipple(
                            enabled = state.isClickable.value,
                            bounded = true,
                            radius = 8.dp,
                            onClick = { state.onClick() }
                        )
                    } else {
                        modifier
                    }
                )
                .padding(start = 8.dp, end = 8.dp)
                .onGloballyPositioned { layoutCoordinates ->
                    state.onPositioned(
                        ViewBounds(
                            layoutCoordinates.positionInRoot().x.toInt(),
                            layoutCoordinates.positionInRoot().y.toInt(),
                            layoutCoordinates.size.width,
                            layoutCoordinates.size.height,
                        )
                    )
                },
        ) {
            // The icon is optional; without it the text starts right at the 8dp padding.
            state.icon.value?.let { icRes ->
                Image(
                    painter = painterResource(
                        id = icRes
                    ),
                    contentDescription = state.text.value.asString(context),
                    colorFilter = ColorFilter.tint(state.iconTint.value.toColor()),
                    modifier = Modifier.size(20.dp)
                )
                // Sits inside the let, so the 4dp gap only appears next to an icon.
                Spacer(modifier = Modifier.size(4.dp))
            }
            // The same text also serves as the icon's content description above.
            Text(
                text = state.text.value.asString(context),
                color = state.textColor.value.toColor(),
                style = AppTheme.typography.caption.adjustedForFontScale()
            )
            state.trailingContent.value?.let {
                // The trailing content is kept at least 18dp wide and is pushed 8dp away from the
                // label.
                TrailingBadgeContent(
                    Modifier
                        .padding(start = 8.dp)
                        .sizeIn(minWidth = 18.dp)
                        .wrapContentHeight(),
                    it
                )
            }
        }
    }

    @Composable
    fun IconBadge(
        state: ItemContent.IconContent,
        modifier: Modifier = Modifier,
    ) {
        // Icon-only badges are a fixed 32dp square whatever the caller's height, with the 20dp
        // icon centred in it.
        Box(
            contentAlignment = Alignment.Center,
            modifier = modifier
                .size(32.dp)
                .background(
                    color = state.backgroundColor.value.toColor(),
                    shape = RoundedCornerShape(6.dp)
                )
        ) {
            Image(
                modifier = Modifier.size(20.dp),
                painter = painterResource(
                    id = state.icon.value
                ),
                colorFilter = ColorFilter.tint(state.iconTint.value.toColor()),
                contentDescription = state.contentDescription.value.asString(LocalContext.current)
            )
        }
    }
}

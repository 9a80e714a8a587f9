/*
 * Renders one settings-list entry from a ListItem, reading each of its fields through `.value`
 * when it draws. SettingListItem puts a main row and an animated secondary row inside a
 * SettingsItemContainer. The main row shows an optional leading icon, the title, any input field
 * or chips the subtype carries, and a subtitle. It ends with a trailing control picked by the
 * item's subtype: a switch, a checkmark or a chevron. The secondary row is shown only while the
 * item's secondaryLine is non-null, and it is clickable only when that line has an onClick.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.veldevia.dbx_lib.utils.asString
import com.veldevia.gettdesign.R

import unnamed.AppTheme
import unnamed.SettingsItemContainer
import unnamed.resolve

/**
 * Shows the chips of a ChipsItem 8dp below the title, passing the whole state to ChipsLayout.
 */
@Composable
fun ItemWithChips(
    state: ChipsState
) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
    ) {
        ChipsLayout(state)
    }
}

@Composable
fun ItemWithInputText(
    listItem: ListItem.InputItem
) {

    Row(modifier = Modifier
        .padding(top = 8.dp)) {
        // The field's content is rebuilt from the current textFieldState value each time this
        // composes.
        val contentState = ContentState.RowWithActionButton(listItem.textFieldState.value)

        GettTextField(
            modifier = Modifier
                .fillMaxWidth(),
            type = contentState,
        )
    }

}

@Composable
fun SettingListItem(
    item: ListItem
) {
    // The container gets the click handler and the item's place in its group; the main row is
    // drawn first and the secondary row below it.
    SettingsItemContainer(
        itemLocation = item.effectiveItemLocation,
        onClick = item.onClick,
    ) {
        SettingListItemRow(item)
        SettingListItemSecondaryRow(item)
    }
}

@Composable
private fun SettingListItemRow(
    item: ListItem
) {
    // This one margin sets both the row's horizontal padding and the gap after the leading icon.
    val sideMargin = 16.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = sideMargin, vertical = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        // With weight(1f) the text block takes the width the trailing control leaves free, so
        // SpaceBetween keeps that control at the right edge.
        Row(
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon and its spacer are drawn only when leadingIcon is non-null; otherwise the
            // title starts at the margin.
            item.leadingIcon.value?.let { leadingIcon ->
                Image(
                    painter = painterResource(leadingIcon),
                    contentDescription = "",
                )
                Spacer(Modifier.size(sideMargin))
            }

            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Center
            ) {

                val title = item.title.value.asString(LocalContext.current)
                // When titleColor is null the title falls back to the theme's onBackground color.
                Text(
                    title,
                    color = item.titleColor.value?.resolve()
                        ?: AppTheme.colors.onBackground,
                    style = AppTheme.typography.bodyLarge,
                )
                // Subtype content goes between the title and the subtitle, so an InputItem's field
                // or a ChipsItem's chips sit under the title.
                if (item is ListItem.InputItem) {
                    ItemWithInputText(item)
                }

                if (item is ListItem.ChipsItem) {
                    ItemWithChips(state = item.chipState.value)
                }
                val subtitle = item.subtitle.value.asString(LocalContext.current)
                // A subtitle that resolves to an empty string leaves out the whole Text, including
                // its 4dp top padding.
                if (subtitle.isNotEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = subtitle,
                        style = AppTheme.typography.bodySmall,
                        color = AppTheme.colors.onSurfaceVariant,
                    )
                }
            }
        }

        // Each trailing block tests for a different subtype, and only a matching item draws into
        // that slot.
        item.let {
            if (it is ListItem.ToggleItem) {
                ToggleItem(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    listItem = it
                )
            }
        }

        item.let {
            if (it is ListItem.CheckmarkItem) {
                // Only a checked item draws the tinted checkmark; an unchecked CheckmarkItem
                // leaves the trailing slot empty.
                if (it.checkedState.value) {
                    Image(
                        modifier = Modifier.align(Alignment.CenterVertically)
                            ,
                        painter = painterResource(R.drawable.ic_operation_valid),
                        contentDescription = it.checkedState.value.toString(),
                        colorFilter = ColorFilter.tint(
                            AppTheme.colors.primary)
                    )
                }
            }
        }

        item.let {
            // A RegularItem gets the chevron only when hasArrow is true.
            if (it is ListItem.RegularItem && it.hasArrow) {
                Image(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    painter = painterResource(R.drawable.ic_operation_chevron_drilldown),
                    contentDescription = "",

                )
            }
        }
    }
}

@Composable
private fun SettingListItemSecondaryRow(
    item: ListItem
) {
    // Visibility depends only on whether secondaryLine is null; the row expands down from its top
    // and shrinks back toward it.
    AnimatedVisibility(
        visible = (item.secondaryLine.value != null),
        enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
        exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Top)
    ) {
        // The line can already be null while the exit animation is still running, which is why
        // every access below is null-safe.
        val line = item.secondaryLine.value
        // The whole secondary row is clickable only when the line has an onClick; otherwise it
        // stays disabled.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickableWithLabel(
                    enabled = line?.onClick != null,
                    showIndication = true,
                    onClick = { line?.onClick?.invoke() }
                )
        ) {
            // The divider is inset 16dp at the start and uses the background color to split the
            // two rows.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp),
                color = AppTheme.colors.background
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                val valueText = line?.value.asString(LocalContext.current)

                Text(
                    text = valueText,
                    color = AppTheme.colors.onBackground,
                    style = AppTheme.typography.bodyLarge,
                )

                // The trailing icon is optional and is left out when the line has none.
                line?.icon?.let { icon ->
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "",
                    )
                }
            }
        }
    }
}

@Composable
fun SettingsSpace(height: Int) {
    // height is taken as a count of dp, so 24 gives a 24dp gap.
    Spacer(
        Modifier
            .height(height.dp)
    )
}

@Composable
fun ToggleItem(
    modifier: Modifier = Modifier,
    listItem: ListItem.ToggleItem
) {
    // A disabled toggle shows a chevron instead of a greyed switch, so the Switch branch only runs
    // with enabled set to true.
    if (listItem.toggleEnabledState.value) {
        // The switch only shows toggleCheckedState; onToggleChange receives the item and the new
        // value, and the switch stays put unless that callback updates the state.
        Switch(
            checked = listItem.toggleCheckedState.value,
            onCheckedChange = { checked -> listItem.onToggleChange(listItem, checked) },
            modifier = modifier.height(10.dp),
            enabled = listItem.toggleEnabledState.value,
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppTheme.colors.switchCheckedThumb,
                checkedTrackColor = AppTheme.colors.switchCheckedTrack,
                uncheckedThumbColor = AppTheme.colors.switchUncheckedThumb,
                uncheckedTrackColor = AppTheme.colors.switchUncheckedTrack,
            ),
        )
    } else {
        Image(
            painter = painterResource(R.drawable.ic_operation_chevron_drilldown),
            contentDescription = "",
        )
    }
}

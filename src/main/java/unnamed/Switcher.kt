/*
 * Draws a segmented switcher from a SwitcherState. When show is true, a rounded row composes one
 * SwitcherItem per entry of items, in list order. Each item colors itself from its isSelected flag
 * and calls its own onClick with itself when tapped. Whenever an item is laid out, it reports its
 * root position and size as an FtuPosition, and Switcher forwards that, paired with the item, to
 * state.onItemAction. The two Switcher overloads differ only in parameter order and the default
 * modifier.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.veldevia.dbx_lib.composeables.clickableWithLabel
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.utils.use

/**
 * A single top-level instance with the switcher shown and two items, the first one selected. Both
 * onClick handlers are empty, so tapping changes no selection, and every caller using this value
 * shares the same state objects.
 */
val defaultState =
    SwitcherState(
        mutableStateOf(true),
        mutableStateOf(
            listOf(
                SwitcherItemModel(
                    mutableStateOf("All jobs".toNativeTextSimple()),
                    mutableStateOf(true),
                    {},
                ),
                SwitcherItemModel(
                    mutableStateOf("Best jobs".toNativeTextSimple()),
                    mutableStateOf(false),
                    {},
                ),
            ),
        ),
    )

@Composable
fun Switcher(modifier: Modifier, state: SwitcherState) {
    // When show is false nothing is composed, so no item reports a position either.
    if (state.show.value) {
        // The track uses secondaryLow, the same color an unselected item paints, so only the
        // selected item stands out against it.
        Row(
            modifier = modifier
                .wrapContentWidth()
                .height(42.dp)
                .background(AppTheme.colors.secondaryLow, RoundedCornerShape(12.dp)),
            horizontalArrangement = Arrangement.Center,
        ) {
            // Reading items.value here means that assigning a new list recomposes the row.
            state.items.value
                .forEach { item ->
                    SwitcherItem(
                        modifier = Modifier,
                        item = item,
                        onPositioned = { (positionedItem, ftuPosition) ->
                            state.onItemAction.value(Pair(positionedItem, ftuPosition))
                        },
                    )
                }
        }
    }
}

@Composable
fun SwitcherItem(
    modifier: Modifier,
    item: SwitcherItemModel,
    onPositioned: (Pair<SwitcherItemModel, FtuPosition>) -> Unit
) {
    val context = LocalContext.current
    // Modifier order matters: the 4dp padding comes before the background so the pill sits inset
    // in the track, the click area follows the background, and the 16dp horizontal padding then
    // widens the pill around the label.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .wrapContentWidth()
            .padding(4.dp)
            .background(
                when (item.isSelected.value) {
                    true -> AppTheme.colors.background
                    false -> AppTheme.colors.secondaryLow
                },
                RoundedCornerShape(8.dp),
            )
            .clickableWithLabel(
                bounded = true,
                rippleSize = 8.dp,
                onClick = { item.onClick(item) },
            )
            .padding(horizontal = 16.dp)
            .onGloballyPositioned { coordinates ->
                // Reports where the item sits on screen together with its size
                onPositioned(
                    Pair(
                        item,
                        FtuPosition(
                            coordinates.positionInRoot().x.toInt(),
                            coordinates.positionInRoot().y.toInt(),
                            coordinates.size.width,
                            coordinates.size.height,
                        )
                    )
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The label is resolved through use with the LocalContext read above.
        Text(
            text = item.label.value.use(context),
            color = when (item.isSelected.value) {
                true -> AppTheme.colors.onSurface
                false -> AppTheme.colors.accent
            },
            style = AppTheme.typography.displayC,
        )
    }
}

/** [Switcher] with its state under the name `OldAppBar` passes it by. */
@Composable
fun Switcher(switcherState: SwitcherState, modifier: Modifier = Modifier) = Switcher(modifier, state = switcherState)

/*
 * Draws a list of filter chips in a row that wraps onto new lines. ChipsLayout checks the state it
 * is given; for Data it reads the observable chip list and passes each ChipState to Chip. Chip
 * draws a Material FilterChip whose check icon, label style and text colour all follow the chip's
 * isSelected flag. A tap only calls the chip's onClick with its id, so the chip never changes its
 * own selection; the owner must write isSelected for the look to change.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.height
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FilterChip
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.TextUtils
import unnamed.AppTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Chip(chipState: ChipState) {

    when (chipState) {
        is ChipState.FilterChip -> {
            // Reading a MutableState during composition subscribes this chip, so it recomposes
            // whenever isSelected is written.
            val isSelected = chipState.isSelected.value

            FilterChip(
                selected = isSelected,
                onClick = {
                    chipState.onClick.invoke(chipState.id)
                },
                leadingIcon = if (isSelected) {
                    {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            tint = Color.Black,
                            modifier = Modifier.height(16.dp),
                        )
                    }
                } else null,
                colors = ChipDefaults.filterChipColors(
                    backgroundColor = AppTheme.colors.chipBackground,
                    contentColor = AppTheme.colors.chipContent,
                    leadingIconColor = AppTheme.colors.chipIcon,
                    selectedBackgroundColor = AppTheme.colors.chipSelectedBackground,
                ),
            ) {
                val titleText = chipState.title.value
                // The NativeText is turned into a string with the current Context, so writing a
                // new NativeText into title relabels the chip.
                val title = TextUtils.resolveText(titleText, context = LocalContext.current)
                // A selected chip uses chipLabelSelected with the chipContent colour; an
                // unselected chip uses chipLabel with chipUnselectedText.
                val textStyle = when (chipState.isSelected.value) {
                    true -> AppTheme.typography.chipLabelSelected
                    false -> AppTheme.typography.chipLabel
                }
                val textColor = when (chipState.isSelected.value) {
                    true -> AppTheme.colors.chipContent
                    false -> AppTheme.colors.chipUnselectedText
                }
                Text(text = title, color = textColor, style = textStyle)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipsLayout(state: ChipsState) {
    when (state) {
        is ChipsState.Data -> {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Reading chips.value subscribes the row, so assigning a new list redraws it;
                // chips appear in list order with 8 dp between them horizontally.
                state.chips.value.forEach { chip ->
                    Chip(chipState = chip)
                }
            }
        }

        // None draws nothing and takes up no space.
        ChipsState.None -> {}
    }

}

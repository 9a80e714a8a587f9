/*
 * Lays out the body of a bottom sheet: a full-width column on the theme background with rounded
 * top corners. What the column shows depends on the content's type. Both branches end with the
 * same button pair from SheetButtons.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.asString
import unnamed.AppTheme
import unnamed.BottomSheetContent
import unnamed.DialogButtons
import unnamed.InfoSheetContent
import unnamed.SheetContent

/**
 * The sheet a state shows (AlignedRiderState.showDialog with a bottom sheet): a slider sheet (title, the slider
 * with its value and unit, the subtitle, the buttons) or a message sheet (title in its tint, the subtitle, the
 * buttons). The secondary button closes the sheet.
 */
@Composable
fun BottomSheet(state: AlignedRiderState, content: BottomSheetContent, modifier: Modifier = Modifier) {
    // Only the top corners are rounded, so the sheet meets the bottom edge of the screen square.
    Column(modifier = modifier.fillMaxWidth()
        .background(AppTheme.colors.background, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        .padding(16.dp)) {
        // This when has no else branch, so a content of neither type leaves the column empty.
        when (content) {
            is SheetContent.Slider -> with(content.content) {
                Text(title.asString())
                // The slider works in floats but the value is an Int. Each move is truncated with
                // toInt (7.6 gives 7), written back into value so the label below follows, and
                // passed to onValueChanged. The range runs from range.first to range.last, so
                // 1..10 gives 1f..10f.
                Slider(
                    value = value.value.toFloat(),
                    onValueChange = { value.value = it.toInt(); onValueChanged(it.toInt()) },
                    valueRange = range.first.toFloat()..range.last.toFloat()
                )
                Text("${value.value} ${unit.asString()}")
                Text(subtitle.asString())
                SheetButtons(state, buttons)
            }
            is InfoSheetContent.Message -> with(content.content) {
                Text(title.asString(), color = tint)
                Text(subtitle.asString())
                SheetButtons(state, bottomAction)
            }
        }
    }
}

@Composable
private fun SheetButtons(state: AlignedRiderState, buttons: DialogButtons) {
    // The primary button passes true to onPrimaryClick and does not hide the sheet here. A null
    // title leaves out that button, as it does for the secondary one.
    buttons.primaryButtonTitle?.let { TextButton(onClick = { buttons.onPrimaryClick(true) }) { Text(it.asString()) } }
    buttons.secondaryButtonTitle?.let {
        // The sheet is hidden before onSecondaryClick runs.
        TextButton(onClick = { state.hideSheet(); buttons.onSecondaryClick() }) { Text(it.asString()) }
    }
}

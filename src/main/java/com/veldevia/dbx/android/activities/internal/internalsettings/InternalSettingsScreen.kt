/*
 * Draws the settings hub as a full-screen column: a padded title line read from the app bar state,
 * then a lazily built list whose entries come from the state's content. Header models become plain
 * padded text, list item models become rows, and any other model kind draws nothing. A row reacts
 * to taps only when its item has a click handler, and toggle items add a switch that passes the
 * new value to the item's own toggle callback.
 */
package com.veldevia.dbx.android.activities.internal.internalsettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.utils.asString
import unnamed.AppBarContentState
import unnamed.ListItemModel

/** The internal settings hub: the app bar's title, then the groups of rows the view model lists. */
@Composable
fun InternalSettingsScreen(state: AppBarContentState) {
    Column(modifier = Modifier.fillMaxSize()) {
        Text(state.appBarState.value.title.value.asString(), modifier = Modifier.fillMaxWidth().padding(16.dp))
        LazyColumn {
            // One list entry per model, in the order the content holds them.
            items(state.content.value) { model ->
                when (model) {
                    is ListItemModel.Header -> Text(model.title.value.asString(), modifier = Modifier.padding(16.dp, 12.dp))
                    is ListItemModel.ListItem -> InternalSettingsRow(model.listItem)
                    else -> Unit
                }
            }
        }
    }
}

@Composable
private fun InternalSettingsRow(item: ListItem) {
    // Clicking is turned off, not merely ignored, when onItemClick is null, so such a row shows no
    // press feedback.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = item.onItemClick != null) { item.onItemClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all the width the switch leaves, which keeps the switch
        // at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(item.title.value.asString())
            // The subtitle line is drawn only when its text is non-empty, so rows without one stay
            // a single line.
            item.subtitle.value.asString().takeIf { it.isNotEmpty() }?.let { Text(it) }
        }
        if (item is ListItem.ToggleItem) {
            // The switch shows toggleCheckedState and hands the item plus the new value to
            // onToggleChange; nothing here changes the checked state itself.
            Switch(checked = item.toggleCheckedState.value, onCheckedChange = { item.onToggleChange(item, it) })
        }
    }
}

/*
 * Draws the stop-radius settings as a column: a header row with the app bar title and, only when
 * the app bar holds a text action, a button for it, then a lazy list with one row per list item.
 * Each row shows its title, and toggle items also get a switch that reports changes through the
 * item's own callback. The rows have no tap handling of their own.
 */
package com.veldevia.dbx.android.activities.internal.stopradius

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.utils.asString
import unnamed.SettingsListState

/** The stop-radius settings: the app bar's title and Reset, then one toggle row for each radius. */
@Composable
fun StopRadiusSettingsScreen(state: SettingsListState) {
    // Read once per composition and shared by the title and the action button.
    val appBar = state.appBarState.value
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 lets the title take the row's spare width, keeping the action button at the
            // end.
            Text(appBar.title.value.asString(), modifier = Modifier.weight(1f))
            (appBar.textAction.value as? TextActionState.TextAction)?.let { action ->
                TextButton(onClick = action.onAction, enabled = action.isEnable) { Text(action.actionName.asString()) }
            }
        }
        LazyColumn {
            // One row per list item, in list order.
            items(state.listItems.value) { item ->
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1 pushes any switch to the row's end.
                    Text(item.title.value.asString(), modifier = Modifier.weight(1f))
                    if (item is ListItem.ToggleItem) {
                        // The new checked value goes to onToggleChange along with the item; the
                        // switch itself only displays toggleCheckedState.
                        Switch(checked = item.toggleCheckedState.value, onCheckedChange = { item.onToggleChange(item, it) })
                    }
                }
            }
        }
    }
}

package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.asString

/**
 * A screen's app bar from its [AppBarState] (while it is shown): the back icon (unless disabled) runs the back
 * action, then the title, then the text action (a screen's save), enabled as the state says.
 */
@Composable
fun AppBar(appBarState: AppBarState) {
    if (appBarState.uiState.value != VisibilityState.ShownState) return
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        appBarState.backIcon.value?.takeIf { !appBarState.isBackDisabled.value }?.let { icon ->
            IconButton(onClick = appBarState.onBackAction.value) { Icon(icon, contentDescription = "Back") }
        }
        Text(appBarState.title.value.asString(), modifier = Modifier.weight(1f))
        (appBarState.textAction.value as? TextActionState.TextAction)?.let { action ->
            TextButton(onClick = action.onAction, enabled = action.isEnable) { Text(action.actionName.asString()) }
        }
    }
}

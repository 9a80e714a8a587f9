package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.asString
import kotlinx.coroutines.CoroutineScope

/**
 * A screen on [ComposeActivityEntry] whose state posts its messages as snackbars: the last message posted shows at
 * the bottom over the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScreen(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) = ComposeActivityEntry(state) { padding, sheetState, scope ->
    Box {
        content(padding, sheetState, scope)
        (state.snackbarState.value as? AlignedRiderEvent.Show)?.let { message ->
            Snackbar(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp)) {
                Text(message.value.asString())
            }
        }
    }
}

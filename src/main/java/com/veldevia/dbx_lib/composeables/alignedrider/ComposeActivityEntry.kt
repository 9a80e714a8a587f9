package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import unnamed.AppTheme

/**
 * The root of a screen built on [AlignedRiderState]: draws the screen's sheet content in the app
 * theme, handing it the content padding, the sheet state and a scope for sheet animations, and
 * shows a progress indicator on top while the state says so.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeActivityEntry(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) {
    val sheetState = rememberStandardBottomSheetState()
    val scope = rememberCoroutineScope()
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            content(PaddingValues(), sheetState, scope)
            if (state.progressVisible.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

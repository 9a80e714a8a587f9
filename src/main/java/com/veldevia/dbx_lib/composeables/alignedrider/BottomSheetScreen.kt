package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

/**
 * A screen on [ComposeActivityEntry] whose state posts its messages as snackbars (the root draws the last one posted
 * at the bottom over the content, for 4 s).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScreen(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) = ComposeActivityEntry(state, content)

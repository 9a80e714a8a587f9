package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.utils.asString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.AppTheme

/**
 * The root of a screen built on [AlignedRiderState]: draws the screen's sheet content in the app
 * theme, handing it the content padding, the sheet state and a scope for sheet animations, and
 * shows the last snackbar the state posts at the bottom over the content for 4 s, the bottom sheet the state shows (its
 * content) and a progress indicator on top while the state says so, and
 * puts the title the state gives in the window's action bar. The actions the view model queues run
 * with the activity, in order, the dialog it asks for shows, and the activity finishes when the state asks
 * (with the result it gives, if any).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeActivityEntry(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) {
    val sheetState = rememberStandardBottomSheetState()
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current as? BaseViewModelActivity<*>
    LaunchedEffect(state.pendingActions.size) {
        while (activity != null && state.pendingActions.isNotEmpty()) {
            state.pendingActions.removeAt(0).invoke(activity)
        }
    }
    LaunchedEffect(state.dataParams.value) {
        state.dataParams.value?.let { activity?.showDialog(it.dialogItem) }
    }
    // The title the screen's state gives, in the window's action bar (the activity's title).
    val title = state.appBarState.value.title.value.asString()
    LaunchedEffect(title) {
        if (title.isNotEmpty()) activity?.title = title
    }
    LaunchedEffect(state.finishActivityParams.value) {
        state.finishActivityParams.value?.let { params ->
            params.resultCode?.let { activity?.setResult(it, params.data) }
            activity?.finish()
        }
    }
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            content(PaddingValues(), sheetState, scope)
            (state.snackbarState.value as? AlignedRiderEvent.Show)?.let { message ->
                // A snackbar's short while, then what lies under it (a screen's bottom buttons) is free again.
                LaunchedEffect(message) { delay(4000); state.snackbarState.value = null }
                Snackbar(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp)) {
                    Text(message.value.asString())
                }
            }
            state.bottomSheetContent.value?.takeIf { state.sheetVisible.value }?.let {
                BottomSheet(state, it, Modifier.align(Alignment.BottomCenter))
            }
            if (state.progressVisible.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

/** The same root under the name the legal categories screen calls it by. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlignedRiderComposeScaffold(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) = ComposeActivityEntry(state, content)

/** The same root under the name the offer screen calls it by. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeActivityScaffold(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) = ComposeActivityEntry(state, content)

/** The root under the name the route editor calls it by, with the screen's app bar (its save) over the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeActivity(
    state: AlignedRiderState,
    content: @Composable (PaddingValues, SheetState, CoroutineScope) -> Unit,
) = ComposeActivityEntry(state) { padding, sheetState, scope ->
    Column(modifier = Modifier.fillMaxSize()) {
        AppBar(state.appBarState.value)
        content(padding, sheetState, scope)
    }
}

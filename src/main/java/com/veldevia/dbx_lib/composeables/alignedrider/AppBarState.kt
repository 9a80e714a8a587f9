/*
 * Holds the app bar's settings as Compose state holders, so code sharing one AppBarState changes
 * the bar by writing a holder's value and readers of that value recompose. The defaults give a
 * shown bar with a back arrow, no actions, no elevation and full height. withStatusBarPadding and
 * constSize are plain values, fixed at construction.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState
import unnamed.AppBarAction
import unnamed.SwitcherState

data class AppBarState(
	val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
	val bgColorState: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.BackgroundBase),
	var actions: MutableState<List<AppBarAction>> = mutableStateOf(emptyList()),
	val textAction: MutableState<TextActionState> = mutableStateOf(TextActionState.EmptyTextAction),
	val backIcon: MutableState<ImageVector?> = mutableStateOf(Icons.AutoMirrored.Filled.ArrowBack),
	val uiState: MutableState<VisibilityState> = mutableStateOf(VisibilityState.ShownState),
	val appBarSwitcherState: SwitcherState = SwitcherState(),
	val isBackDisabled: MutableState<Boolean> = mutableStateOf(false),
	val elevation: MutableState<Dp> = mutableStateOf(0.dp),
	val heightScale: MutableState<Float> = mutableFloatStateOf(1f),
	val withStatusBarPadding: Boolean = true,
	val constSize: Dp? = null,
	val onBackAction: MutableState<() -> Unit> = mutableStateOf<() -> Unit>({}),
	val content: MutableState<AppBarContent> = mutableStateOf(AppBarContent.Default),
)

/** What the app bar shows. */
sealed class AppBarContent {
	// The only variant declared here, used as the initial content.
	data object Default : AppBarContent()
}

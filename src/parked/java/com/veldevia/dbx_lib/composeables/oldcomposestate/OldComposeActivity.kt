/*
 * Hosts a screen's content under an app bar, inside a modal bottom sheet layout, with all of it
 * driven by mutable state held in ScreenState. OldComposeActivity hands its arguments unchanged to
 * OldComposeActivityScreen. That function remembers the sheet, scaffold and coroutine scope, and a
 * LaunchedEffect keyed on the dialog flag and dialog content opens or closes the sheet. The sheet
 * body is picked by dialog type: the built-in empty or basic dialog, or else the caller's
 * sheetContent lambda. Two back handlers with opposite enable conditions split the back key
 * between closing the sheet or mask and the screen's own hardwareBackPress.
 */
package com.veldevia.dbx_lib.composeables.oldcomposestate

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.asString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppTheme
import unnamed.MaskingDialog
import unnamed.OldAppBar
import unnamed.ScreenState
import unnamed.ScreenTitle
import unnamed.Theme
import unnamed.asColor

/**
 * Public entry point; it only forwards to the internal screen, with title passed by name since the
 * parameter order differs.
 */
@Composable
fun OldComposeActivity(
    state: ScreenState,
    title: ScreenTitle? = null,
    sheetContent: @Composable (DialogType, ModalBottomSheetState) -> Unit = { _, _ -> },
    screenContent: @Composable (PaddingValues, ModalBottomSheetState, CoroutineScope) -> Unit
) {
    OldComposeActivityScreen(
        state = state,
        sheetContent = sheetContent,
        screenContent = screenContent,
        title = title
    )
}

/**
 * The opt-ins cover the experimental Material bottom sheet API and the keyboard controller and
 * pointerInteropFilter from Compose UI.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
internal fun OldComposeActivityScreen(
    state: ScreenState,
    sheetContent: @Composable (DialogType, ModalBottomSheetState) -> Unit = { _, _ -> },
    screenContent: @Composable (PaddingValues, ModalBottomSheetState, CoroutineScope) -> Unit,
    title: ScreenTitle? = null
) {

    // This scope is tied to the composition and is shared with screenContent and every app bar
    // action, so work they launch is cancelled when this screen leaves composition.
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The sheet asks confirmValueChange before changing value, and the answer here is just the
    // current content's isCancelable flag, whatever the target value; skipHalfExpanded leaves only
    // Hidden and Expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { state.dialogContentState.value.isCancelable },
        skipHalfExpanded = true
    )
    val scaffoldState = rememberScaffoldState()

    // Keying on the content as well as the flag re-runs show() when a new dialog replaces one
    // already shown; the keyboard is hidden first so it does not stay over the sheet.
    LaunchedEffect(state.dialogShowState.value, state.dialogContentState.value) {
        if (state.dialogShowState.value) {
            keyboardController?.hide()
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    val context = LocalContext.current
    val overlayFraction = 0f
    AppTheme {
        Scaffold(
            scaffoldState = scaffoldState,
            snackbarHost = { scaffoldState.snackbarHostState },
            backgroundColor = Theme.colors.background
        ) { padding ->
            val modifier = if (state.applyInsetsPadding.value) {
                // With applyInsetsPadding set, the whole box, including the sheet and the masking
                // dialog, is inset by the system bars; otherwise it is drawn edge to edge.
                Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars)
            } else {
                Modifier.fillMaxSize()
            }
            Box(modifier) {
                // sheetGesturesEnabled is false, so the sheet moves only through the show and hide
                // calls in this function or in code handed sheetState.
                ModalBottomSheetLayout(
                    sheetContent = {
                        val dialogType = state.dialogContentState.value.dialogType
                        when (dialogType) {
                            is DialogType.EmptyDialog -> {
                                EmptyDialog()
                            }
                            is DialogType.BasicDialog -> {
                                // Unlike the custom branch, the basic dialog gets the show flag
                                // itself, not only the sheet state.
                                basicDialog(dialogType.state, sheetState, state.dialogShowState)
                            }
                            else -> {
                                sheetContent(state.dialogContentState.value.dialogType, sheetState)
                            }
                        }
                    },
                    sheetState = sheetState,
                    sheetGesturesEnabled = false,
                    sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                    sheetElevation = 0.dp,
                    scrimColor = Theme.colors.scrim
                ) {
                    Box(Modifier.fillMaxSize()) {
                        Column(Modifier.fillMaxSize()) {
                            Box {
                                // Content is pushed down by the bar height plus the status bar
                                // inset, for example 56 dp + 24 dp = 80 dp. The app bar is
                                // declared after the content in the same Box, so it is drawn over
                                // the content's top area.
                                val topBarHeight = 56
                                Box(
                                    Modifier.padding(
                                        top = topBarHeight.dp + WindowInsets.statusBars.asPaddingValues()
                                            .calculateTopPadding()
                                    )
                                ) {
                                    // The Scaffold padding is passed through untouched; the top
                                    // offset above is applied on top of it.
                                    screenContent(padding, sheetState, scope)
                                }
                                // Hiding uses alpha 0, not removal, so the bar keeps its space and
                                // still takes touches on its buttons. Each action receives the
                                // sheet state and scope so it can open or close the sheet.
                                OldAppBar(
                                    title = state.appBarState.value.title.value.asString(context),
                                    backgroundColor = state.appBarState.value.backgroundColor.value.asColor(),
                                    onNavigationClick = state.appBarState.value.onNavigationClick,
                                    navigationIcon = state.appBarState.value.navigationIcon.value,
                                    elevation = state.appBarState.value.elevation.value,
                                    modifier = Modifier.alpha(
                                        if (state.appBarState.value.isVisible.value) 1f else 0f
                                    ),
                                    showNavigationIcon = state.appBarState.value.showNavigationIcon.value,
                                    titleStyle = state.appBarState.value.titleStyle.value,
                                    actions = {
                                        state.appBarState.value.items.value.forEach { item ->
                                            IconButton(onClick = {
                                                item.onClick(sheetState, scope)
                                            }) {
                                                Icon(
                                                    painter = painterResource(item.icon),
                                                    contentDescription = item.description,
                                                    tint = item.tint.asColor()
                                                )
                                            }
                                        }
                                    }
                                )
                                // With overlayFraction at 0f the height branch yields 0.dp and the
                                // colour alpha is 0 × 0.5 = 0. Returning false from
                                // pointerInteropFilter leaves every touch unconsumed.
                                Surface(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(
                                            if (overlayFraction > 0f) {
                                                topBarHeight.dp + WindowInsets.statusBars.asPaddingValues()
                                                    .calculateTopPadding()
                                            } else {
                                                0.dp
                                            }
                                        )
                                        // Touches pass through the overlay
                                        .pointerInteropFilter { false },
                                    color = Theme.colors.overlay.copy(alpha = overlayFraction * 0.5f)
                                ) {}
                            }
                        }
                    }
                }
                // Declared last in the outer Box, so the mask is drawn over both the sheet and the
                // screen content.
                if (state.maskingDialogState.value) {
                    MaskingDialog()
                }
            }
            // Back is consumed whenever the sheet is visible or the mask is up. If the dialog is
            // not cancelable, the press does nothing. A cancelable press hides the sheet but
            // leaves maskingDialogState unchanged.
            BackHandler(enabled = sheetState.isVisible || state.maskingDialogState.value) {
                if (state.dialogContentState.value.isCancelable) {
                    // Clearing the flag keeps it matched to the sheet, so the LaunchedEffect does
                    // not reopen the sheet when the dialog content later changes.
                    state.dialogShowState.value = false
                    scope.launch {
                        sheetState.hide()
                    }
                }
            }
            // Enabled only when its opposite handler is not, so a press reaches hardwareBackPress
            // only when nothing covers the screen.
            BackHandler(
                enabled = state.hardwareBackPress != null && !sheetState.isVisible && !state.maskingDialogState.value
            ) {
                state.hardwareBackPress?.invoke()
            }
        }
    }
}

/**
 * Sheet content of minimal height, used when no dialog is to be shown.
 */
@Composable
fun EmptyDialog() {
    // The body has a fixed 1 dp height and full width but no children.
    Column(modifier = Modifier.fillMaxWidth().height(1.dp)) {}
}

/*
 * Shows the settings area as a navigation host with two destinations, Main and AutoAccept,
 * controlled by request values held in a shared SettingsState. SettingsScreen watches the navigate
 * and pop requests and carries each one out on its own nav controller. It then clears the request,
 * and after a navigate it also runs the onNavigated callback. The Main list's scroll position is
 * turned into an app-bar elevation and written back into that state. Both destinations use the
 * same transitions and draw their items through BuildList.
 */
package com.veldevia.dbx.android.activities.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.veldevia.dbx_lib.composeables.SettingListItem
import com.veldevia.dbx_lib.composeables.SettingsSpace
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry

import unnamed.AppTheme
import unnamed.AutoAcceptState
import unnamed.ListItemModel
import unnamed.ScrollSettings
import unnamed.SettingHeader
import unnamed.SettingsScreenState
import unnamed.SettingsState
import unnamed.SettingsTransitions

@Composable
internal fun SettingsScreen(state: SettingsState) {
    val navController = rememberNavController()

    // navigate on "navigate" request
    LaunchedEffect(state.navigateRequest().value) {
        (state.navigateRequest().value)?.let {
            // With launchSingleTop, navigating to the route already on top does not push a second
            // copy.
            navController.navigate(it.route()) {
                launchSingleTop = true
            }
            // Clearing the request changes the effect key to null, so the effect runs again and
            // does nothing. A later request with the same value then still counts as a change.
            state.navigateRequest().value = null
            // onNavigated is held as a function value and is invoked only after the request is
            // cleared.
            state.onNavigated().value()
        }
    }

    // pop on "popRequest"
    LaunchedEffect(state.popRequest().value) {
        state.popRequest().value?.let {
            // The request is cleared whatever popBackStack returns.
            navController.popBackStack()
            state.popRequest().value = null
        }
    }

    // This list state is created here rather than inside MainScreen, so the elevation below can
    // read it, and it stays in place while the user is on the AutoAccept destination.
    val listState = rememberLazyListState()
    // derivedStateOf changes topPadding only when the condition flips, not on every scrolled
    // pixel. For example, item index 1 gives 10.dp whatever its offset.
    val topPadding by remember {
        derivedStateOf {
            // Uses a strict greater-than, so an offset equal to the threshold still gives no
            // elevation while the first item is at the top.
            if (listState.firstVisibleItemIndex > 0 ||
                listState.firstVisibleItemScrollOffset > ScrollSettings.threshold()
            ) {
                10.dp
            } else {
                0.dp
            }
        }
    }

    // app bar elevation follows the scroll position of the main list
    state.appBarState().value.elevation.value = topPadding
    ComposeActivityEntry(
        state = state
    ) { _, _, _ ->
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
        ) {
            NavHost(
                navController = navController,
                startDestination = SettingsSubScreen.Main.route(),
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.bg),
                builder = {
                    addMainScreen(
                        width = constraints.maxWidth / 2,
                        screenState = state.mainState().value,
                        listState = listState
                    )
                    addAutoAcceptScreen(
                        width = constraints.maxWidth / 2,
                        state = state.autoAcceptState().value
                    )
                }
            )
        }
    }
}

private fun NavGraphBuilder.addMainScreen(
    width: Int,
    screenState: SettingsScreenState,
    listState: LazyListState,
) {
    // Main is the start destination. Each transition lambda passes its scope receiver on to the
    // shared SettingsTransitions functions.
    composable(
        route = SettingsSubScreen.Main.route(),
        enterTransition = { SettingsTransitions.enter().invoke(this) },
        exitTransition = { SettingsTransitions.exit().invoke(this) },
        popEnterTransition = { SettingsTransitions.popEnter().invoke(this) },
        popExitTransition = { SettingsTransitions.popExit().invoke(this) }
    ) {
        // screenState is the value read from mainState when the graph was built.
        MainScreen(screenState = screenState, state = listState)
    }
}

@Composable
private fun MainScreen(
    screenState: SettingsScreenState,
    state: LazyListState,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.bg),
        state = state
    ) {
        // Items are emitted by count and index without keys, so they are identified by position.
        items(screenState.items.count()) { index ->
            BuildList(screenState.items[index])
        }
        // The trailing spacer is always added, so an empty list still holds one item.
        item {
            SettingsSpace(height = AppTheme.sizes.bottomSheetOffset)
        }
    }
}

private fun NavGraphBuilder.addAutoAcceptScreen(
    width: Int,
    state: AutoAcceptState,
) {
    composable(
        route = SettingsSubScreen.AutoAccept.route(),
        enterTransition = { SettingsTransitions.enter().invoke(this) },
        exitTransition = { SettingsTransitions.exit().invoke(this) },
        popEnterTransition = { SettingsTransitions.popEnter().invoke(this) },
        popExitTransition = { SettingsTransitions.popExit().invoke(this) }
    ) {
        AutoAcceptScreen(state = state)
    }
}

@Composable
private fun AutoAcceptScreen(state: AutoAcceptState) {
    // This list keeps its own remembered state, which does not affect the app-bar elevation.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = rememberLazyListState()
    ) {
        items(state.items.count()) { index ->
            BuildList(state.items[index])
        }
        item {
            SettingsSpace(height = AppTheme.sizes.bottomSheetOffset)
        }
    }
}

@Composable
private fun BuildList(item: ListItemModel) {
    // Each of the three ListItemModel cases maps to one composable. A Space item passes its
    // height's value as the spacer height.
    when (item) {
        is ListItemModel.Header -> SettingHeader(item)
        is ListItemModel.ListItem -> SettingListItem(item.listItem)
        is ListItemModel.Space -> SettingsSpace(height = item.height.value)
    }
}

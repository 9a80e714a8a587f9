package unnamed

import com.veldevia.dbx_lib.composeables.ListItem.ToggleItem
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.model.NavigationApp

/** What the settings screen's rows report to its view model; the screen builder reads them under its own names. */
data class ScreenActions(
    val onDeleteAccountClick: () -> Unit,
    val onGoingHomeClick: () -> Unit,
    val onLegalClick: () -> Unit,
    val onAppearanceChanged: (Int) -> Unit,
    val onNavigationAppSelected: (NavigationApp) -> Unit,
    val onAutoAcceptClick: () -> Unit,
    val onVolumeControlClick: () -> Unit,
    val onAutoAcceptToggle: (ToggleItem, Boolean) -> Unit,
    val onGoingHomeToggle: (ToggleItem, Boolean) -> Unit,
    val onStartUpModeClick: (ListItemType) -> Unit,
) {
    val onOpenLegalClick get() = onLegalClick
    val onStartModeClick get() = onStartUpModeClick
    val onGoingHomeToggleChange get() = onGoingHomeToggle
    val onAutoAcceptToggleClick get() = onAutoAcceptToggle
}

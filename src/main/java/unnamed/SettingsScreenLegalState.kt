/*
 * Compose snapshot state for the legal settings list; the default expression builds a new list for
 * each instance.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList

data class SettingsScreenLegalState(
    val items: SnapshotStateList<ListItemModel> = StateFactory.newStateList()
)

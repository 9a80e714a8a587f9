/*
 * Creates empty Compose snapshot lists, which Compose tracks for recomposition.
 */
package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

object StateFactory {
    fun <T> newStateList(): SnapshotStateList<T> = mutableStateListOf()
}

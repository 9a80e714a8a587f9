package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** A value the drawer's Compose views read and its state updater writes. */
typealias StateHolder<T> = MutableState<T>

/** A click handler taking the clicked item. */
typealias Callback<A, R> = (A) -> R

fun <T> emptyStateList(): SnapshotStateList<T> = mutableStateListOf()

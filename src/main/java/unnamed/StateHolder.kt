package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** A value the drawer's Compose views read and its state updater writes. */
typealias StateHolder<T> = MutableState<T>

/** A click handler taking the clicked item. */
typealias Callback<A, R> = (A) -> R

/** A handler taking the item and a second value (a toggle's checked state). */
typealias Callback2<A, B, R> = (A, B) -> R

fun <T> emptyStateList(): SnapshotStateList<T> = mutableStateListOf()

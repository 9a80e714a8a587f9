/*
 * Contract for a holder of c entries, giving start and end anchors, cross status, per-entry
 * iteration, overlap checks, and snapshots of a Selection into a KeyedMap.
 */
package unnamed

import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.c

internal interface SelectionContainer {
    val startAnchor: c
    val endAnchor: c
    val crossStatus: CrossStatus
    val size: Int
    val selection: Selection?
    fun hasSelection(): Boolean
    fun getStartInfo(): c
    fun getEndInfo(): c
    fun getLastIndex(): Int
    fun getLength(): Int

    fun forEachInfo(block: (c) -> Unit)

    fun overlapsWith(other: SelectionContainer?): Boolean

    fun makeSelectionSnapshotAt(selection: Selection): KeyedMap<Selection>
}

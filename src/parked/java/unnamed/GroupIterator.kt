/*
 * Iterates over a group node's children. Each Anchor child becomes an AnchorGroup. Each nested
 * GroupNode becomes a NestedGroup that extends the path with its position. Any other child raises
 * a runtime error.
 */
package unnamed

import androidx.compose.runtime.SlotTable
import androidx.compose.runtime.composeRuntimeError

internal class GroupIterator(
    private val table: SlotTable,
    private val parent: Int,
    private val group: GroupNode,
    private val path: GroupPath
) : Iterator<GroupInfo> {
    private var index = 0
    private val tableSize = table.A()
    override fun hasNext(): Boolean {
        val children = group.children
        return children != null && index < children.size
    }
    override fun next(): GroupInfo {
        // Index is bumped before PathEntry is built, so index - 1 is this child's slot.
        val child = group.children?.get(index++)
        return when (child) {
            is Anchor -> AnchorGroup(table, child.location, tableSize)
            is GroupNode -> NestedGroup(
                table,
                parent,
                child,
                PathEntry(path, index - 1)
            )

            else -> composeRuntimeError("Unexpected group information structure")
        }
    }
}

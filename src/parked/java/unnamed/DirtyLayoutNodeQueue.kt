/*
 * Queues LayoutNodes and, on processDirtyNodes, dispatches each node whose s0() holds in ascending
 * T() order, recursing through H0() children. The queue is cleared before dispatching, so nodes
 * scheduled meanwhile wait for the next call.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode
import java.util.Comparator

/**
 * A queue of [LayoutNode]s that dispatches the queued nodes, shallowest first, together with
 * their children.
 */
class DirtyLayoutNodeQueue {
  private val dirtyNodes: MutableVector<LayoutNode> =
    mutableVectorOf<LayoutNode>()

  /**
   * Reused between calls and held null during processing, so a nested call allocates its own
   * array.
   */
  private var sortedNodes: Array<LayoutNode?>? = null

  fun hasDirtyNodes(): Boolean = dirtyNodes.isNotEmpty()

  fun scheduleNode(node: LayoutNode) {
    dirtyNodes.add(node)
    node.R1(true)
  }

  fun scheduleRoot(rootNode: LayoutNode) {
    dirtyNodes.clear()
    dirtyNodes.add(rootNode)
    rootNode.R1(true)
  }

  fun removeNode(node: LayoutNode) {
    dirtyNodes.remove(node)
  }

  fun processDirtyNodes() {
    dirtyNodes.sortWith(NodeComparator)
    val totalSize = dirtyNodes.size

    val sortedNodes =
      sortedNodes?.let {
        if (it.size < totalSize) {
          // Grows only when too small: 20 nodes with a 16-slot buffer allocate 20 slots.
          arrayOfNulls<LayoutNode?>(maxOf(16, dirtyNodes.size))
        } else {
          it
        }
      } ?: arrayOfNulls<LayoutNode?>(maxOf(16, dirtyNodes.size))
    this.sortedNodes = null

    // Store the sorted nodes
    for (i in 0 until totalSize) {
      sortedNodes[i] = dirtyNodes[i]
    }
    dirtyNodes.clear()
    // The sort is descending by T(), so walking backwards dispatches the smallest T() first.
    for (i in totalSize - 1 downTo 0) {
      sortedNodes[i]!!.also { if (it.s0()) dispatchNode(it) }
    }

    this.sortedNodes = sortedNodes
  }

  fun dispatchNode(layoutNode: LayoutNode) {
    layoutNode.I()
    layoutNode.R1(false)

    // Recursively process children
    layoutNode.H0().forEach { dispatchNode(it as LayoutNode) }
  }

  object NodeComparator : Comparator<LayoutNode> {
    override fun compare(node: LayoutNode, other: LayoutNode): Int {
      // Ties on T() fall back to hashCode order.
      val heightDiff = other.T().compareTo(node.T())

      if (heightDiff != 0) return heightDiff

      return node.hashCode().compareTo(other.hashCode())
    }
  }
}

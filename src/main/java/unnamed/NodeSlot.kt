/*
 * Mutable record of a slot index, a node index and a node count.
 */
package unnamed

class NodeSlot(
    var slotIndex: Int,
    var nodeIndex: Int,
    var nodeCount: Int
)

/*
 * Holds the root layout node, its outer semantics node and a node array looked up by semantics id.
 * It forwards each semantics change to every applier in handlers.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsNode

class SemanticsTreeHolder(
    val rootNode: LayoutNode,
    val outerSemanticsNode: OuterSemanticsNode,
    val nodes: NodeArray<LayoutNode>
) {
    /**
     * Starts with capacity 2, and appliers are invoked in list order.
     */
    val handlers = MutableObjectList<SemanticsApplier>(2)

    fun getSemanticsInfo(semanticsId: Int): SemanticsInfo? = nodes[semanticsId]
    fun getRootSemanticsInfo(): SemanticsInfo = rootNode

    fun createSemanticsNode(): SemanticsNode {
        return SemanticsNode(
            outerSemanticsNode,
            false,
            rootNode,
            SemanticsConfiguration()
        )
    }

    fun applySemanticsChanges(
        semanticsInfo: SemanticsInfo,
        previousSemanticsConfiguration: SemanticsConfiguration?
    ) {
        handlers.forEach { it.apply(semanticsInfo, previousSemanticsConfiguration) }
    }
}

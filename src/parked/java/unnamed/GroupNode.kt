/*
 * Builds a tree whose children are anchors or nested GroupNode instances. Additions go to the
 * deepest node still open, found by descending through the last open child at each level, so
 * setting isClosed sends later additions to the parent; lookups and removal recurse through nested
 * nodes.
 */
package unnamed

import androidx.compose.runtime.q
import androidx.compose.runtime.r

class GroupNode {
    var nodeCount: Int = 0
    var isClosed: Boolean = false
    var children: ArrayList<Any>? = null
    
    fun addChild(group: Any) {
        (children ?: ArrayList<Any>().also { children = it })
            .add(group)
    }
    
    fun insertChild(writer: r, predecessor: Int, group: Int) {
        val children = children ?: ArrayList<Any>().also { children = it }
        var idx = 0
        // A negative predecessor or a null anchor leaves index 0; otherwise the new child is
        // placed before the child holding the anchor, e.g. [a, g, b] with the anchor inside g
        // becomes [a, new, g, b].
        if (predecessor >= 0) {
            val anchor = writer.o1(predecessor)
            if (anchor != null) {
                // -1 when no child holds the anchor
                idx = children.indexOfFirst { child ->
                    child == anchor || (child is GroupNode && child.containsAnchor(anchor))
                }
            }
        }
        children.add(idx, writer.D(group))
    }
    
    fun containsAnchor(anchor: Anchor?): Boolean {
        return children?.any { child ->
            child == anchor || (child is GroupNode && child.containsAnchor(anchor))
        } ?: false
    }
    
    fun getInnermostOpenNode(): GroupNode {
        val children = children ?: return this
        (children.size - 1 downTo 0).forEach { i ->
            val innerChild = children[i] as? GroupNode
            if (innerChild?.isClosed == false) {
                return innerChild.getInnermostOpenNode()
            }
        }
        return this
    }
    
    fun removeAnchor(anchor: Anchor): Boolean {
        return children?.apply {
            (size - 1 downTo 0).forEach {
                val child = get(it)
                when {
                    child is Anchor -> {
                        if (child == anchor) {
                            removeAt(it)
                        }
                    }
                    child is GroupNode -> {
                        // A nested node answering false has just emptied its list, so it is
                        // dropped here.
                        if (!child.removeAnchor(anchor)) {
                            removeAt(it)
                        }
                    }
                }
            }
        }?.let {
            if (it.isEmpty()) {
                children = null
                return false
            }
        }
        return true
    }
    
    fun addTableGroup(table: q, group: Int) {
        getInnermostOpenNode().addChild(table.g(group))
    }
    
    inline fun addWriterGroup(writer: r, group: Int) {
        getInnermostOpenNode().addChild(writer.D(group))
    }
}

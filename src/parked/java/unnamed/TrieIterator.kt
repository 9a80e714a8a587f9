package unnamed

/**
 * path holds one iterator per trie level, and pathIndex marks the level whose iterator is on the
 * current entry. Level 6 reaches down to path[7], so path needs at least eight entries.
 */
internal abstract class TrieIterator<K, V, out T> (
    node: TrieNode<K, V>,
    internal val path: Array<AbstractMapIterator<K, V, T>>)
: Iterator<T> {

    private var hasMore: Boolean = true
    private var pathIndex: Int = 0

    init {
        // The root is scanned over its first size * 2 buffer slots. For an empty trie, hasMore
        // ends false.
        path[0].reset(node.buffer, node.size * 2)
        pathIndex = 0
        moveToNextLeaf()
    }

    internal fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    internal fun nextKey(): K {
        ensureHasNext()
        return path[pathIndex].currentKey()
    }

    /**
     * Leaves pathIndex at the next level with an entry. When none remains, every level is reset
     * and hasMore becomes false.
     */
    private fun moveToNextLeaf() {
        if (path[pathIndex].isEnd()) {
            return
        }

        var next: Int = -1
        var level: Int = pathIndex

        while (level > -1) {
            next = prepareNodeAt(level)

            if (next == -1 && path[level].hasNextNode()) {
                path[level].moveToNextNode()
                next = prepareNodeAt(level)
            }

            if (next != -1) {
                // found the next child that's not empty
                pathIndex = next
                return
            } else {
                if (level > 0) {
                    // pop to parent level and select the next child
                    path[level - 1].moveToNextNode()
                }

                // clean up the current level
                path[level].reset(TrieNode.empty<K, V>().buffer, 0)
                level--
            }
        }

        hasMore = false
    }

    private fun prepareNodeAt(pathIndex: Int): Int {
        if (path[pathIndex].isEnd()) {
            return pathIndex
        }

        if (path[pathIndex].hasNextNode()) {
            // prepare child at pathIndex + 1
            val on: TrieNode<K, V> = path[pathIndex].currentNode()

            // At level 6 the child is scanned over its whole buffer rather than size * 2 slots.
            if (pathIndex == 6) {
                // reached the end of the nodes, set the position to the end of array
                path[pathIndex + 1].reset(on.buffer, on.buffer.size)
            } else {
                path[pathIndex + 1].reset(on.buffer, on.size * 2)
            }

            // down to the level below
            return prepareNodeAt(pathIndex + 1)
        }

        // no more nodes
        return -1
    }

    internal fun setPathIndex(index: Int) {
        pathIndex = index
    }

    override fun next(): T {
        ensureHasNext()

        val result = path[pathIndex].next()
        // Advances before returning so hasNext already tells whether another element exists.
        moveToNextLeaf()

        return result
    }

    override fun hasNext(): Boolean {
        return hasMore
    }
}

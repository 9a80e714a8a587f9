/*
 * Walks the nodes around an attached node, upwards layout by layout or downwards through a stack,
 * and passes each TraversableNode with a matching traverseKey to the caller's block. Every
 * function builds the same mask from a fixed kind value and looks only at nodes whose i2 or d2
 * value shares a bit with it. Before walking, each function sends a node for which n2() is false
 * to Preconditions.fail. A DelegatingNode that passes the mask is opened in place: a single
 * matching delegate is followed directly and several are queued in a MutableVector. The find
 * functions wrap the visit functions with a block that records the first hit and returns false to
 * stop.
 */
package unnamed

import androidx.compose.ui.b.c
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

/**
 * Finds the first traversable ancestor whose [traverseKey][TraversableNode.traverseKey] equals [key],
 * starting from the parent of this node.
 *
 * @param key The [traverseKey][TraversableNode.traverseKey] of the nodes to look for.
 * @return first matching ancestor [TraversableNode] or `null`
 */
fun NodeProvider.findAncestor(key: Any?): TraversableNode? {
    // Stays null when no ancestor matches, since the block is then never called.
    var result: TraversableNode? = null
    visitAncestors(key) {
        // Returning false after storing the first hit ends visitAncestors, so result holds the
        // nearest match and is never overwritten.
        result = it
        false
    }
    return result
}


/**
 * Finds the first traversable ancestor with the same [traverseKey][TraversableNode.traverseKey] as
 * this node that also passes [isMatchingNode].
 *
 * @return first matching ancestor or `null`
 */
fun <T : TraversableNode> T.findAncestorMatching(): T? {
    // Same pattern as findAncestor, but matching also requires isMatchingNode through
    // visitAncestorsMatching.
    var result: T? = null
    visitAncestorsMatching {
        result = it
        false
    }
    return result
}


/**
 * Visits the traversable ancestor nodes (upwards) whose [traverseKey][TraversableNode.traverseKey]
 * equals [key].
 *
 * *See also [visitSubtree].*
 *
 * @param block gets called with matching ancestors; returning `false` stops the traversal.
 */
inline fun NodeProvider.visitAncestors(key: Any?, block: (TraversableNode) -> Boolean) {
    // All bit tests below use this mask; because the function is inline, the return inside it
    // leaves visitAncestors itself.
    val mask = nodeKindMask(262144)
    if (!node.n2()) {
        Preconditions.fail("visitAncestors called on an unattached node")

    }
    // The scan begins at node.k2() rather than at node, and each inner step follows k2 again until
    // it gives null.
    var node: c? = node.k2()
    var layout: LayoutNode? = requireLayoutNode()

    while (layout != null) {
        // When the d2 value reached from this layout shares no bit with mask, none of the layout's
        // nodes is examined, and the walk moves straight to the next layout.
        if (layout.t0().k().d2() and mask != 0) {
            while (node != null) {
                // Nodes in the chain that fail the mask test are stepped over without opening
                // their delegates.
                if (node.i2() and mask != 0) {
                    var next: c? = node
                    var mutableVector: MutableVector<c>? = null
                    // Each pass handles one candidate: a TraversableNode is tested, a masked
                    // DelegatingNode is expanded, and anything else falls through to popLast.
                    loop@ while (next != null) {
                        when {
                            next is TraversableNode -> {
                                // block runs only when the key matches, thanks to
                                // short-circuiting; its false result returns from the whole visit,
                                // not just this loop.
                                if (key == next.traverseKey && !block(next)) {
                                    return
                                }
                            }
                            (
                                    next.i2() and mask != 0)
                                    && next is DelegatingNode -> {
                                // A single matching delegate is visited in place, several are queued
                                var child = next.delegate
                                // Example: delegates A, B and C all pass the mask. A becomes next,
                                // then B pushes A and B and clears next, and C is pushed, giving
                                // [A, B, C]. popLast then visits C, B and A, in reverse of the
                                // delegate chain.
                                var count = 0
                                while (child != null) {
                                    if (child.i2() and mask != 0) {
                                        count++
                                        if (count == 1) {
                                            next = child
                                        } else {
                                            if (mutableVector == null) {
                                                mutableVector = MutableVector(arrayOfNulls<c>(16), 0)
                                            }
                                            if (next != null) {
                                                mutableVector.add(next)
                                                next = null
                                            }
                                            mutableVector.add(child)
                                        }
                                    }
                                    child = child.e2()
                                }
                                // Exactly one match means next already points at it, so the loop
                                // goes straight on without touching the queue. With zero or
                                // several matches, control falls through to popLast.
                                if (count == 1) {
                                    continue@loop
                                }
                            }
                        }
                        // Takes the most recently queued delegate; the loop condition ends this
                        // pass once it yields null.
                        next = mutableVector.popLast()
                    }
                }
                // Moves along the k2 chain within the current layout; the outer loop takes over
                // when this gives null.
                node = node.k2()
            }
        }
        // When the chain ends, the next layout comes from A0, and the scan restarts at t0().o() of
        // that layout; a null layout ends the whole walk.
        layout = layout.A0()
        node = layout?.t0()?.o()
    }
}

/**
 * Visits the ancestor nodes (upwards) with the same [traverseKey][TraversableNode.traverseKey] as
 * this node that also pass [isMatchingNode].
 *
 * @param block gets called with matching ancestors; returning `false` stops the traversal.
 */
inline fun <T : TraversableNode> T.visitAncestorsMatching(block: (T) -> Boolean) {
    // Same walk as visitAncestors, but the key comes from the receiver's own traverseKey instead
    // of a parameter.
    val mask = nodeKindMask(262144)
    if (!node.n2()) {
        Preconditions.fail("visitAncestors called on an unattached node")
    }
    var node: c? = node.k2()
    var layout: LayoutNode? = requireLayoutNode()

    while (layout != null) {
        if (layout.t0().k().d2() and mask != 0) {
            while (node != null) {
                if (node.i2() and mask != 0) {
                    var next: c? = node
                    var mutableVector: MutableVector<c>? = null
                    loop@ while (next != null) {
                        when {
                            next is TraversableNode -> {

                                // A node is handed to block only when its key equals the
                                // receiver's and isMatchingNode(this, next) accepts it; otherwise
                                // it is passed over without stopping the walk.
                                if (traverseKey == next.traverseKey && isMatchingNode(this, next)) {
                                    // The cast gives block the receiver's type T, and a false
                                    // return ends the walk from the call site.
                                    if (!block(next as T)) {
                                        return
                                    }
                                }
                            }
                            (
                                    next.i2() and mask != 0)
                                    && next is DelegatingNode -> {
                                // A single matching delegate is visited in place, several are queued
                                var child = next.delegate
                                var count = 0
                                while (child != null) {
                                    if (child.i2() and mask != 0) {
                                        count++
                                        if (count == 1) {
                                            next = child
                                        } else {
                                            if (mutableVector == null) {
                                                mutableVector = MutableVector(arrayOfNulls<c>(16), 0)
                                            }
                                            if (next != null) {
                                                mutableVector.add(next)
                                                next = null
                                            }
                                            mutableVector.add(child)
                                        }
                                    }
                                    child = child.e2()
                                }
                                if (count == 1) {
                                    continue@loop
                                }
                            }
                        }
                        // Resumes with the last queued delegate, exactly as in visitAncestors.
                        next = mutableVector.popLast()
                    }
                }
                node = node.k2()
            }
        }
        layout = layout.A0()
        node = layout?.t0()?.o()
    }
}


/**
 * Visits the traversable descendants whose [traverseKey][TraversableNode.traverseKey] equals [key].
 *
 * The [TraverseDescendantsAction] returned by [block] decides whether the traversal continues,
 * skips the subtree of the visited node or is cancelled.
 *
 * *See also [visitAncestors].*
 *
 * @param block gets called with matching descendants.
 */
fun NodeProvider.visitSubtree(
    key: Any?,
    block: (TraversableNode) -> TraverseDescendantsAction
) {
    // Same mask and attach check as the ancestor walks, but this function is not inline, so block
    // cannot return from its caller.
    val mask = nodeKindMask(262144)
    if (!node.n2()) {
        Preconditions.fail("visitSubtreeIf called on an unattached node")
    }
    // Stack of entries still to scan, with an initial capacity of 16 that MutableVector grows as
    // needed.
    val stack = MutableVector(arrayOfNulls<c>(16), 0)
    // also returns its argument, so addChildren runs only when node.e2() is null; otherwise that
    // single node seeds the stack.
    node.e2()?.also { stack.add(it) } ?: addChildren(stack, node, includeAllDelegates = false)
    outer@ while (stack.size != 0) {
        // Popping the last element makes the traversal LIFO, so the most recently pushed entry is
        // scanned first.
        val node = stack.removeAt(stack.size - 1)
        // An entry whose d2 value misses the mask is not scanned, but its children are still
        // pushed at the end of the iteration.
        if (node.d2() and mask != 0) {
            var child: c? = node
            while (child != null) {
                if (child.i2() and mask != 0) {
                    var next: c? = child
                    var mutableVector: MutableVector<c>? = null
                    loop@ while (next != null) {
                        when {
                            next is TraversableNode -> {
                                // Nodes whose key does not match count as ContinueTraversal, so
                                // they never stop or prune the walk.
                                val status =
                                    if (key == next.traverseKey) block(
                                        next
                                    )
                                    else TraverseDescendantsAction.ContinueTraversal

                                when (status) {
                                    // continue@outer skips both the rest of this entry's e2 chain
                                    // and the addChildren call below, so nothing under the popped
                                    // entry is queued.
                                    TraverseDescendantsAction.SkipSubtreeAndContinueTraversal ->
                                        continue@outer
                                    // CancelTraversal leaves at once, leaving any still-stacked
                                    // entries unvisited.
                                    TraverseDescendantsAction.CancelTraversal -> return
                                    TraverseDescendantsAction.ContinueTraversal -> Unit
                                }
                            }
                            (
                                    next.i2() and mask != 0)
                                    && next is DelegatingNode -> {
                                // A single matching delegate is visited in place, several are queued
                                var del = next.delegate
                                var count = 0
                                while (del != null) {
                                    if (del.i2() and mask != 0) {
                                        if (++count == 1) {
                                            next = del
                                        } else {
                                            if (mutableVector == null) {
                                                mutableVector = MutableVector(arrayOfNulls<c>(16), 0)
                                            }
                                            if (next != null) {
                                                mutableVector.add(next)
                                                next = null
                                            }
                                            mutableVector.add(del)
                                        }
                                    }
                                    del = del.e2()
                                }
                                // Same single-versus-several delegate handling as in
                                // visitAncestors: a single match is followed in place and several
                                // are queued and popped in reverse order.
                                if (count == 1) {
                                    continue@loop
                                }
                            }
                        }
                        next = mutableVector.popLast()
                    }
                }
                child = child.e2()
            }
        }
        // Reached only when no block result asked to skip, so the popped entry's children are
        // pushed and handled before older stack entries.
        addChildren(stack, node, includeAllDelegates = false)
    }
}


/**
 * Visits the descendants with the same [traverseKey][TraversableNode.traverseKey] as this node that
 * also pass [isMatchingNode].
 *
 * @param block gets called with matching descendants that can return [TraverseDescendantsAction]
 */
fun <T : TraversableNode> T.visitSubtreeMatching(
    block: (T) -> TraverseDescendantsAction
) {
    // Mirrors visitSubtree, with the key taken from the receiver and an extra isMatchingNode
    // filter.
    val mask = nodeKindMask(262144)
    if (!node.n2()) {
        Preconditions.fail("visitSubtreeIf called on an unattached node")
    }
    val stack = MutableVector(arrayOfNulls<c>(16), 0)
    // As in visitSubtree, addChildren seeds the stack only when node.e2() is null.
    node.e2()?.also { stack.add(it) }
        ?: addChildren(stack, node, includeAllDelegates = false)
    outer@ while (stack.size != 0) {
        // The popped entry is named subtree because the continue@outer for
        // SkipSubtreeAndContinueTraversal prunes everything pushed under it.
        val subtree = stack.removeAt(stack.size - 1)
        if (subtree.d2() and mask != 0) {
            var child: c? = subtree
            while (child != null) {
                if (child.i2() and mask != 0) {
                    var next: c? = child
                    var mutableVector: MutableVector<c>? = null
                    loop@ while (next != null) {
                        when {
                            next is TraversableNode -> {
                                // The receiver's traverseKey and isMatchingNode(this, next) must
                                // both pass before block is called; other nodes continue the walk.
                                val status =
                                    if (traverseKey == next.traverseKey &&
                                        isMatchingNode(this, next)
                                    ) {
                                        next as T
                                        block(
                                            next
                                        )
                                    } else TraverseDescendantsAction.ContinueTraversal

                                when (status) {
                                    // Skipping jumps past addChildren at the end of the iteration,
                                    // so none of this entry's descendants are pushed.
                                    TraverseDescendantsAction.SkipSubtreeAndContinueTraversal ->
                                        continue@outer
                                    TraverseDescendantsAction.CancelTraversal -> return
                                    TraverseDescendantsAction.ContinueTraversal -> Unit
                                }
                            }
                            (
                                    next.i2() and mask != 0)
                                    && next is DelegatingNode -> {
                                // A single matching delegate is visited in place, several are queued
                                var del = next.delegate
                                var count = 0
                                while (del != null) {
                                    if (del.i2() and mask != 0) {
                                        if (++count == 1) {
                                            next = del
                                        } else {
                                            if (mutableVector == null) {
                                                mutableVector = MutableVector(arrayOfNulls<c>(16), 0)
                                            }
                                            if (next != null) {
                                                mutableVector.add(next)
                                                next = null
                                            }
                                            mutableVector.add(del)
                                        }
                                    }
                                    del = del.e2()
                                }

                                if (count == 1) {
                                    continue@loop
                                }
                            }
                        }
                        next = mutableVector.popLast()
                    }
                }
                child = child.e2()
            }
        }
        // Children are pushed only after the whole e2 chain of this entry has been scanned without
        // a skip or cancel.
        addChildren(stack, subtree, includeAllDelegates = false)
    }
}

/*
 * Finds the nodes of a Compose semantics tree that can scroll vertically and reports each one to a
 * callback, along with its depth, its bounds in root and its coordinates. A node counts as
 * scrollable only if it has a scroll-by-offset action and a second lookup gives a positive number.
 * The walk goes depth first with an explicit stack and leaves out hidden nodes, nodes that fail a
 * further property check, and nodes with empty bounds.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsConfigurationKt
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import kotlin.coroutines.Continuation

fun canScrollVertically(node: SemanticsNode): Boolean {
    val hasScrollBy = getScrollByAction(node) != null
    val verticalRange = SemanticsConfigurationKt.a(node.w(), SemanticsProperties.a.M())

    // The found entry's value is invoked and cast to Number, and a result of 0 or less means the
    // node cannot scroll vertically.
    return hasScrollBy && verticalRange != null && (verticalRange.value.invoke() as Number).toFloat() > 0f
}

fun getChildren(node: SemanticsNode): List<SemanticsNode> {
   return node.l(false, false, false)
}

fun getScrollByAction(node: SemanticsNode): Callback2<Offset, Continuation<in Offset>, Any>? {
    return SemanticsConfigurationKt.a<Callback2<Offset, Continuation<in Offset>, Any>>(node.w(), SemanticsActions.scrollByOffset)
}

fun forEachScrollCandidate(
    fromNode: SemanticsNode,
    depth: Int = 0,
    onCandidate: Callback<in ScrollCandidate, Unit>
) {
    val stack = MutableVector<SemanticsNode>(
        content = arrayOfNulls(16),
        size = 0
    )
    var children = getChildren(fromNode)
    // Depth-first walk; a node that cannot scroll vertically is searched through its children.
    refill@ while (true) {
        // The children go on top of any siblings still waiting in the stack, so they are popped
        // first, starting with the last child in the list.
        stack.addAll(stack.size, children)
        while (stack.size != 0) {
            val child: SemanticsNode = stack.removeAt(stack.size - 1)

            if (!child.isHidden() &&
                !child.w().i(SemanticsProperties.a.f())
            ) {

                val unAttachedError =
                    "Expected semantics node to have a coordinator."

                val nodeCoordinator = child.e() ?: run {
                    Preconditions.check(unAttachedError)
                }
                val coordinates = nodeCoordinator.o1()
                val r = coordinates.rectInRoot().boundingRect()
                // A node with empty bounds is neither reported nor descended into, so its whole
                // subtree is skipped.
                if (!r.isEmpty) {
                    // Depth counts only scrollable ancestors. For example, if scrollable A at
                    // depth 1 holds a non-scrollable B that holds a scrollable C, then C is
                    // reported at depth 2.
                    if (!canScrollVertically(child)) {
                        children = getChildren(child)
                        continue@refill
                    }
                    onCandidate.invoke(ScrollCandidate(child, depth + 1, r, coordinates))
                    // The subtree of a candidate is searched by this recursive call and not
                    // through the stack.
                    forEachScrollCandidate(child, depth + 1, onCandidate)
                }
            }
        }
        // Reached once the stack is empty; the refill label exists only so that continue@refill
        // can load a new list of children.
        break
    }
}

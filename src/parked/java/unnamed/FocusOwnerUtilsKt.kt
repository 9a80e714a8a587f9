/*
 * Adds extensions to FocusTargetNode that reach its owner's focusOwner. getFocusOwnerOrNull walks
 * the chain with safe calls and yields null if any link is missing. The other two go through
 * requireOwner instead.
 */
package unnamed

import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.node.requireOwner

internal fun FocusTargetNode.getFocusOwnerOrNull(): FocusTransactionManager? = this
    .node
    .coordinator
    ?.layoutNode
    ?.owner
    ?.focusOwner?.focusTransactionManager

internal fun FocusTargetNode.clearFocusOf() {
    requireOwner().focusOwner.j(this)
}

internal fun FocusTargetNode.getFocusOwnerOf(): FocusTransactionManager = requireOwner().focusOwner.focusTransactionManager

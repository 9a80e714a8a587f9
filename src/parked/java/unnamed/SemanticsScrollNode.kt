package unnamed

/**
 * Last seen scroll values and scroll axis ranges of one semantics node.
 */
class SemanticsScrollNode(
    val semanticsNodeId: Int,
    val allScopes: List<SemanticsScrollNode>,
    var oldXValue: Float?,
    var oldYValue: Float?,
    var horizontalScrollAxisRange: ScrollAxisRange?,
    var verticalScrollAxisRange: ScrollAxisRange?
) : OwnerScope {
    // Valid only while this node is still listed among all scopes.
    override val isValidOwnerScope: Boolean
        get() = allScopes.contains(this)
}

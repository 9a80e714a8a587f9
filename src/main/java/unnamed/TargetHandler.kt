/*
 * Decides whether it accepts a DropTarget, and dispatches a DropTarget.
 */
package unnamed

interface TargetHandler {
    fun accepts(target: DropTarget): Boolean
    fun dispatch(target: DropTarget)
}

/*
 * Finds where an alignment line sits for a placeable. A value already held in owner.q1().t() is
 * used first; otherwise the child's q0 result is taken and shifted by the child's t1() offset.
 */
package unnamed

import androidx.compose.ui.node.LookaheadCapablePlaceable

internal object AlignmentLines {

  /**
   * Delegates to calculateAlignment with the same arguments.
   */
  @JvmStatic
  fun getAlignment(
    owner: LookaheadCapablePlaceable,
    alignmentLine: AlignmentKey
  ): Int {
    return calculateAlignment(
      owner,
      alignmentLine
    )
  }

  @JvmStatic
  fun calculateAlignment(
    owner: LookaheadCapablePlaceable,
    alignmentLine: AlignmentKey
  ): Int {
    val child = owner.m1()

    if (child == null) {
      Preconditions.fail(
        "Child of $owner cannot be null when calculating " +
                    "alignment line"
      )
    }

    // A key that is present but maps to null yields Int.MIN_VALUE, the same marker returned when
    // the child reports no line.
    if (alignmentLine in owner.q1().t()) {
      return owner.q1().t().get(alignmentLine) ?: Int.MIN_VALUE
    }
    var linePosition = child!!.q0(alignmentLine)
    if (linePosition == Int.MIN_VALUE) {
      return Int.MIN_VALUE
    }
    // Toggle the child and owner flags around placing the owner, then offset by the child's position
    child.Y1(true)
    owner.X1(true)
    owner.T1()
    child.Y1(false)
    owner.X1(false)
    // Horizontal keys add the y part of child.t1() and other keys add the x part; for example, q0
    // = 10 and a y offset of 4 give 14.
    linePosition += if (alignmentLine is HorizontalAlignmentKey) {
      IntOffsets.y(child.t1())
    } else {
      IntOffsets.x(child.t1())
    }
    return linePosition
  }
}

/*
 * Holds ten shared CubicBezierEasing curves, each given by control points x1, y1, x2, y2.
 */
package unnamed

object ColorPalette {
  val darkMaroon: CubicBezierEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
  /**
   * Uses the same control points as darkMaroon, so the two curves behave identically.
   */
  val darkRed: CubicBezierEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
  val purple: CubicBezierEasing = CubicBezierEasing(0.3f, 0f, 1f, 1f)
  val violet: CubicBezierEasing = CubicBezierEasing(0.4f, 0f, 1f, 1f)
  val green: CubicBezierEasing = CubicBezierEasing(0.05f,0.7f,0.1f,1f)
  /**
   * Both control points lie on the diagonal, so this curve maps each input to itself.
   */
  val blue: CubicBezierEasing = CubicBezierEasing(0f, 0f, 1f, 1f)
  val navy: CubicBezierEasing = CubicBezierEasing(0f, 0f, .2f, 1f)
  val black: CubicBezierEasing = CubicBezierEasing(0f, 0f, 0f, 1f)
  val purpleTranslucent: CubicBezierEasing = CubicBezierEasing(.3f, 0f, .8f, .15f)
  val plum: CubicBezierEasing = CubicBezierEasing(.4f, 0f, .2f, 1f)

}

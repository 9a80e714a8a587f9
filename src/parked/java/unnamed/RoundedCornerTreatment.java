/*
 * Supplies a corner treatment whose a method hands the angle and a size scaled by interpolation to
 * two calls on the given shape path.
 */
package unnamed;

import androidx.annotation.NonNull;

public class RoundedCornerTreatment extends CornerTreatment {

  public float a = -1;

  public RoundedCornerTreatment() {
  }

  @Override
  public void a(
      @NonNull ShapePath shapePath, float angle, float interpolation, float size) {
    shapePath.o(
        0.0F,
        interpolation * size, 180.0F,
        180.0F - angle);
    // The bounds form a square twice the scaled size: size 8 with interpolation 0.5 gives 8 for
    // both.
    float arcBottom = 2.0F * size * interpolation;
    float arcRight = arcBottom;
    shapePath.a(
        0.0F,
        0.0F, arcRight, arcBottom,
        180.0F, angle);
  }

}

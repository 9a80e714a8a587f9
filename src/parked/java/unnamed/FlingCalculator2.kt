/*
 * Estimates how far a fling travels from its starting velocity, using a spline friction model
 * scaled by screen density.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.compose.ui.unit.Density
import kotlin.math.absoluteValue
import kotlin.math.exp
import kotlin.math.ln

object FlingCalculator2 {

  /**
   * Read once, when the object loads, from the platform's scroll friction.
   */
  private val PHYSICAL_COEFF = ViewConfiguration.getScrollFriction()

  private val decelerationRate = ln(0.78) / ln(0.9)
  private val decelerationRateMinusOne = decelerationRate - 1.0

  fun getFlingDistance(density: Density, velocity: Float): Float {
    return computeSplineFlingDistance(density, velocity)
  }

  private fun computeSplineFlingDistance(density: Density, velocity: Float): Float {
    val velocityBySplineDrag =
      (velocity.absoluteValue * 0.35f).toDouble() / (PHYSICAL_COEFF * calculateDeceleration(density))
    // With c as the friction times calculateDeceleration and r as decelerationRate, this is
    // c·(0.35·|v|/c)^(r/(r−1)). A velocity of 0 gives 0, and the direction of v is dropped.
    return (PHYSICAL_COEFF * calculateDeceleration(density) * exp(
      (decelerationRate / decelerationRateMinusOne) * ln(
        velocityBySplineDrag
      )
    )).toFloat()
  }

  private fun calculateDeceleration(density: Density): Double {
    // Grows linearly with density.density, so a denser screen gives a proportionally larger
    // factor.
    return (density.density * GRAVITY_ACCELERATION * INCH_PER_METER * 0.84f).toDouble()
  }
}

private const val GRAVITY_ACCELERATION = 386.0878f // inch/s^2
private const val INCH_PER_METER = 160;

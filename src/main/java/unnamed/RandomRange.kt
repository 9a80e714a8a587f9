/*
 * Draws X and Y values independently, each uniform within its own range or fixed at the minimum
 * when no maximum is set.
 */
package unnamed

import java.util.Random

/**
 * Produces random values between two ranges.
 */
internal class RandomRange(private val random: Random) {

    private var minX = 0F
    private var maxX: Float? = null
    private var minY = 0F
    private var maxY: Float? = null

    fun setXRange(min: Float, max: Float?) {
        minX = min
        maxX = max
    }

    fun setYRange(min: Float, max: Float?) {
        minY = min
        maxY = max
    }

    fun nextX(): Float {
        // nextFloat lies in [0, 1), so min 2 and max 6 with a draw of 0.5 give 0.5 * 4 + 2 = 4.
        return if (maxX == null) minX else random.nextFloat() * (maxX!! - minX) + minX
    }

    fun nextY(): Float {
        return if (maxY == null) minY else random.nextFloat() * (maxY!! - minY) + minY
    }
}

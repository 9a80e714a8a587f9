/*
 * EdgeEffect that releases itself once the scroll delta accumulated since the last pull, absorb or
 * release goes past a threshold of about 1 dp.
 */
package unnamed

import android.content.Context
import android.widget.EdgeEffect
import kotlin.math.abs

class OverscrollEdgeEffect(
    context: Context
) : EdgeEffect(context) {

    private val releaseThreshold =
        ResourcesProvider.of(context).toPx(
            DpConverter.dp(1)
        )

    /**
     * Signed running sum of deltas; onPull, onAbsorb and onRelease each reset it to 0.
     */
    private var accumulatedDelta = 0f

    // Releases the effect once the accumulated delta exceeds the threshold
    fun accumulateDelta(delta: Float) {
        accumulatedDelta += delta

        // abs makes either direction count. With a 3 px threshold, deltas of 2 and 2 reach 4 and
        // release the effect, while 2 and -2 cancel out.
        if (abs(accumulatedDelta) > releaseThreshold) {
            onRelease()
        }
    }

    override fun onAbsorb(velocity: Int) {
        accumulatedDelta = 0f
        super.onAbsorb(velocity)
    }

    override fun onPull(deltaDistance: Float, displacement: Float) {
        accumulatedDelta = 0f
        super.onPull(deltaDistance, displacement)
    }

    override fun onRelease() {
        accumulatedDelta = 0f
        super.onRelease()
    }

    override fun onPull(deltaDistance: Float) {
        accumulatedDelta = 0f
        super.onPull(deltaDistance)
    }
}

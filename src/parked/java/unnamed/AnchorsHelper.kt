/*
 * Builds a swipe resistance config whose basis is the distance between the outermost anchors, and
 * holds a default spring and a 125 dp threshold.
 */
package unnamed

@Experimental
internal object AnchorsHelper {
    val defaultState = SpringSpec<Float>()

    val threshold = 125.dp.value

    fun createAnchorRange(
        anchors: Set<Float>,
        factorAtMin: Float = 10f,
        factorAtMax: Float = 10f
    ): ResistanceConfig? {
        // Fewer than two anchors give no resistance. For anchors {0, 300, 600}, the basis is 600
        // minus 0, which is 600.
        if (anchors.size <= 1) {
            return null
        }
        val lowestAnchor = anchors.maxOrNull()!!
        val highestAnchor = anchors.minOrNull()!!
        return ResistanceConfig(
            basis = lowestAnchor - highestAnchor,
            factorAtMin = factorAtMin,
            factorAtMax = factorAtMax
        )
    }
}

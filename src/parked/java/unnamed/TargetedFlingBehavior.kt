package unnamed

/**
 * A [FlingBehavior] whose fling can report the distance that is still left to fling.
 */
interface TargetedFlingBehavior : FlingBehavior {
    suspend fun PixelConverter.b(
        initialVelocity: Float,
        onRemainingDistanceUpdated: (Float) -> Unit
    ): Float


    /**
     * A plain fling reports nothing, because remaining-distance updates go to an empty callback.
     */
    override suspend fun PixelConverter.performFling(initialVelocity: Float): Float {
        return b(initialVelocity, {})
    }
}

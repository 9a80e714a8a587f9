/*
 * Extends c and overrides b to return the TransitionData given at construction.
 */
package unnamed

class DataAnimationState(private val data: TransitionData) : androidx.compose.animation.c() {
    override fun b(): TransitionData {
        return data
    }
}

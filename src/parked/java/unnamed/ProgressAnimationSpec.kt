/*
 * Experimental contract for mapping progress values and creating a BrushBase from progress and
 * size.
 */
package unnamed

@Experimental
interface ProgressAnimationSpec {

    val progressState: ObservableValue<Float>?

    fun mapProgress(progress: Float): Float

    fun createAnimation(progress: Float, size: Long): BrushBase

    companion object Default
}

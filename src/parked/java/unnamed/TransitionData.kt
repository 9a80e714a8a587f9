/*
 * Holds optional transition parts, all absent by default, together with a hold flag and an effects
 * map.
 */
package unnamed

internal data class TransitionData(
    val fade: FadeTransition? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSizeTransition? = null,
    val scale: ScaleTransition? = null,
    val hold: Boolean = false,
    val effectsMap: Map<Any, Any?> = emptyMap()
)

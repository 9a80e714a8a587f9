package unnamed

import androidx.compose.ui.graphics.layer.GraphicsLayer

/**
 * Keeps track of the [GraphicsLayer]s added as dependencies.
 */
class GraphicsLayerDependencyTracker {
    /**
     * The only dependency, while there is just one
     */
    private var firstLayer: GraphicsLayer? = null

    /**
     * A single dependency that was already known before;
     * adding it again clears it and does not count as new
     */
    private var secondLayer: GraphicsLayer? = null

    /**
     * The set of dependencies, once there is more than one
     */
    private var dependencies: XG1<GraphicsLayer>? = null

    /**
     * The set of dependencies that were already known before;
     * a layer removed from it does not count as new
     */
    private var removedDependencies: XG1<GraphicsLayer>? = null

    var tracking = false

    /**
     * Adds the specified layer as a dependency returning true if the layer has been newly added,
     * false otherwise
     */
    fun addDependency(graphicsLayer: GraphicsLayer): Boolean {
        if (!tracking) {
            N41.a("Only add dependencies during a tracking")
        }
        // One layer is kept in firstLayer. The next add moves both layers into a set.
        dependencies?.h(graphicsLayer) ?: run {
            firstLayer?.let { firstLayer ->
                dependencies = gk2.a().apply {
                    h(firstLayer)
                    h(graphicsLayer)
                }
                this.firstLayer = null
            } ?: run {
                firstLayer = graphicsLayer
            }
        }
        // Not new when the layer was already known. A matching secondLayer is cleared, so a later
        // add of it counts as new.
        return removedDependencies?.y(graphicsLayer)?.not() ?: (secondLayer !== graphicsLayer).also {
            if (!it) {
                secondLayer = null
            }
        }
    }

}

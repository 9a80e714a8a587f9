package unnamed

/**
 * Starts and stops the heat map polling loop that feeds the main map. HeatMapPoller stands behind
 * CitySelectionContract: hideLoading starts its updates, showLoading stops them.
 */
class MapLoopController(private val heatMapPoller: CitySelectionContract) {

    private var running = false

    fun start() {
        if (running) return
        running = true
        heatMapPoller.hideLoading()
    }

    fun stop() {
        if (!running) return
        running = false
        heatMapPoller.showLoading()
    }
}

/*
 * Periodically fetches hex heat-map data for the tracker's last known location, folds full or
 * partial responses into a cached cell map, and publishes a rendered model on a replaying subject.
 * The contract callbacks drive it: showLoading stops polling, hideLoading re-emits the cache and
 * restarts polling at once, and showCities restarts only when the cached city is among the given
 * ids. Each poll tick sends the saved lat, lng and timestamp back to the fetch, saves the
 * response, then decides whether to emit or reset. shouldNotify is written while saving and read
 * while notifying, so saving must come first.
 */
package unnamed

import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.HexHeatMapData
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable as EventStream
import io.reactivex.rxjava3.subjects.BehaviorSubject as ValueSubject

/**
 * Polls current HeatMap status,
 * processes and converts it to the HexCell Heat Map data,
 * caches last received data and sends notification to [heatMapsDataFlow] stream.
 */
internal class HeatMapPoller(
        private val protocol: ApiProtocol,
        private val heatMapHeatToColorConverter: VersionColors,
        private val locationTacker: ILocationTracker
) : CitySelectionContract {

    /**
     * Replays the latest item to each new subscriber, so an observer that attaches late still gets
     * the current map.
     */
    private val heatMapsDataFlow = ValueSubject.create<CityItem>()

    /**
     * Empty strings, an empty timestamp and a city id of -1 mean nothing has been received;
     * resetData restores exactly these values.
     */
    private var lastLatMap: String = ""
    private var lastLngMap: String = ""
    private var lastTimestamp: String = ""
    private var lastCityId: Int = -1
    /**
     * Null until a non-selective response arrives; selective deltas are dropped while it is null.
     */
    private var lastCells: MutableMap<Long, Array<String>>? = null
    private var shouldNotify: Boolean = true
    private var pollingSubscription: Disposable? = null

    override fun showLoading() {
        AppLogger.debug("stopUpdates")
        stopPolling()
    }

    override fun hideLoading() {
        AppLogger.debug("startUpdates")
        // Forced true so the cached map is emitted again even if the last delta changed nothing.
        shouldNotify = true
        notifyHeatMapResponse()
        startPolling(0)
    }

    override fun showCities(cityIds: ArrayList<Int>) {
        // A city id of -1 means no data has been saved yet, so nothing restarts before the first
        // response.
        if (lastCityId > -1 && cityIds.contains(lastCityId)) {
            AppLogger.debug("Found city, restarting heat maps model")
            startPolling(0)
        } else {
            AppLogger.debug("Couldn't find city")
        }
    }

    override fun getCitiesFlow(): ValueSubject<CityItem> = heatMapsDataFlow

    private fun selectCells(data: HexHeatMapData): MutableMap<Long, Array<String>>? {
        // A selective response carries only changed cells, which must be applied to the cached
        // map.
        return if (data.isSelective) {
            AppLogger.debug("isSelective: true")
            if (lastCells == null) {
                AppLogger.debug("lastCells: null, return cells as null")
                // Without a base map the delta cannot be applied; returning null leaves lastCells
                // null, so the notify step resets all state.
                shouldNotify = false
                return null
            }
            val updatedCells = data.cells

            if (updatedCells.isNullOrEmpty()) {
                AppLogger.debug("No cells to update, return lastCells")
                shouldNotify = false
                lastCells
            } else {
                shouldNotify = true
                mergeCells(updatedCells)
            }
        } else {
            AppLogger.debug("isSelective: false, return full cells from received data")
            shouldNotify = true
            return data.cells
        }
    }

    private fun createHeatMapModel(cells: MutableMap<Long, Array<String>>): HeatMapModel {
        // The cells are copied into a new map so later merges into lastCells do not change the key
        // set of a model already emitted.
        return HexHeatMapModel(HexGridGeo(GridType.FLAT, 512.0, Projection.SPHERICAL_MERCATOR), HashMap(cells), heatMapHeatToColorConverter)
    }

    private fun mergeCells(cells: MutableMap<Long, Array<String>>): MutableMap<Long, Array<String>> {
        AppLogger.debug("Updating cells")

        // Example: cached {7: a} with delta {7: ["1"], 9: b} becomes {9: b}, since cell 7 is
        // removed and cell 9 is added.
        for (zId in cells.keys) {
            val deltaArray = cells[zId]

            if (deltaArray.isNullOrEmpty()) {
                continue
            }

            if (isDeletedCell(deltaArray)) {
                lastCells?.remove(zId)
            } else {
                lastCells?.put(zId, deltaArray)
            }
        }

        // selectCells calls this only after checking lastCells is non-null, so the cached map
        // itself is returned.
        return lastCells ?: mutableMapOf()
    }

    private fun emitHeatMap(data: HeatMapModel, forceShowHeatMap: Boolean) = getCitiesFlow().onNext(CityItem(data, forceShowHeatMap))

    private fun notifyHeatMapResponse() {
        AppLogger.debug("notify --> HeatMap response is ok")
        val dataToPublish = lastCells
        if (dataToPublish != null) {
            if (shouldNotify) {
                AppLogger.debug("Notify new heat maps data received")
                showHeatMapOnMap(false)
            }
        } else {
            AppLogger.debug("lastCells: null - reset data")
            resetData()
        }
    }

    private fun isDeletedCell(value: Array<String>): Boolean {
        // Callers skip null or empty arrays, so index 0 always exists here.
        return value[0] == "1"
    }

    private fun resetData() {
        shouldNotify = true
        lastCells = null
        lastCityId = -1
        lastLatMap = ""
        lastLngMap = ""
        lastTimestamp = ""
    }

    private fun saveData(data: HexHeatMapData) {
        // Must run before the fields below are overwritten, because selectCells reads lastCells
        // and sets shouldNotify.
        lastCells = selectCells(data)
        lastCityId = data.cityId
        lastLatMap = data.latMap
        lastLngMap = data.lngMap
        lastTimestamp = data.timestamp
        AppLogger.debug("Saved data, lastCityId: $lastCityId lastLatMap: $lastLatMap lastLngMap: $lastLngMap lastTimestamp: $lastTimestamp")
    }

    private fun showHeatMapOnMap(forceShowHeatMap: Boolean) {
        val dataToPublish = lastCells
        if (dataToPublish != null) {
            AppLogger.debug("Show heat maps on map")
            emitHeatMap(createHeatMapModel(dataToPublish), forceShowHeatMap)
        }
    }

    private fun startPolling(initialDelayInSeconds: Long) {
        // Disposes any running interval first, so only one poll loop is active.
        stopPolling()

        val delaySeconds = DataManager.getInstance().systemSetting.heatmapRefreshIntervalSeconds

        // A zero or negative interval, or a missing location, leaves polling stopped.
        if (delaySeconds > 0) {
            locationTacker.lastLocation?.run {
                // The location is captured once when polling starts, while the lat, lng and
                // timestamp fields are read again on every tick.
                pollingSubscription = EventStream.interval(initialDelayInSeconds, delaySeconds.toLong(), TimeUnit.SECONDS)
                        .flatMap { protocol.fetchHeatMap(this, lastLatMap, lastLngMap, lastTimestamp) }
                        .map { it.heatMapData }
                        .doOnNext { saveData(it) }
                        .doAfterNext { notifyHeatMapResponse() }
                        .subscribe({ AppLogger.info("new HeatMaps data received: {}", it) },
                                { throwable ->
                                    AppLogger.warn("error during polling HeatMaps: {}, restarting in 5 seconds", throwable.message)
                                    // An error ends the stream, so polling is rebuilt here with a
                                    // 5-second initial delay.
                                    startPolling(5)
                                })
            }
        }
    }

    private fun stopPolling() {
        pollingSubscription?.dispose()
        pollingSubscription = null
    }
}

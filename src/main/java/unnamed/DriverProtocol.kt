package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * The stop point radius reports of an order (StopPointRepository): the driver entered or left the
 * [radius] (metres) of stop [stopId] at [lat], [lng].
 */
interface DriverProtocol {
    fun reportEnterStopPointRadius(
        globalOrderId: String,
        lat: Double,
        lng: Double,
        stopId: String,
        radius: Int
    ): Observable<EmptyResponse>

    fun reportExitStopPointRadius(
        globalOrderId: String,
        lat: Double,
        lng: Double,
        stopId: String,
        radius: Int
    ): Observable<EmptyResponse>
}

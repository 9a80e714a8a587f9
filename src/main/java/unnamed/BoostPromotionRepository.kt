package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * The driver's boost promotions: the driver segment (min fare) and the live and forecast boosts.
 */
interface BoostPromotionRepository {
    /** Forecast boosts, or the error that stopped loading them. */
    val forecastStream: Observable<BoostState>

    fun observeMinFare(): Observable<BoostMinFare>

    /** A push from the boost status channel: reload what it names. */
    fun onPushMessage(message: PushMessage)

    /** A boost update pushed on the driver's boost channel; reloads what it names. */
    fun postStatusUpdate(statusUpdate: StatusUpdate)
}

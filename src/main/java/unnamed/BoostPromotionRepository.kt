package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The driver's boost promotions: the driver segment (min fare) and the live and forecast boosts.
 */
interface BoostPromotionRepository {
    /** The driver's segments as last loaded. */
    val driverSegmentsSubject: BehaviorSubject<BoostMinFare>

    /** Live boosts, or the error that stopped loading them. */
    val boostStream: Observable<BoostState>

    /** Forecast boosts, or the error that stopped loading them. */
    val forecastStream: Observable<BoostState>

    fun observeMinFare(): Observable<BoostMinFare>

    /** A push from the boost status channel: reload what it names. */
    fun onPushMessage(message: PushMessage)

    /** Live boosts, or the error that stopped loading them. */
    fun observeBoostState(): Observable<BoostState> = boostStream
}

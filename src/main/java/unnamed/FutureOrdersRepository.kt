/*
 * Declares everything the future orders screens ask of the driver's order source: the list fetch,
 * the accept and cancel calls, answers to order changes, order details, saved preferences and the
 * stream of urgent-order notifications. Network-style calls return Rx Observables that callers
 * subscribe to, while the other members read or update state the implementation holds.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.core.Observable

/** Future orders of the driver (implemented by FutureOrdersManager). */
interface FutureOrdersRepository {
    fun setHandled(isHandled: Boolean)
    fun observeNotifications(): Observable<UrgentFutureOrderNotification.Data>
    fun clearNotifications()
    fun fetchOrders(driverPreferences: DriverFutureBookingPreferences): Observable<FutureOrdersResponse>
    fun observeBlockedState(): Observable<Unit>
    fun startUrgentUpdates()
    fun getRideStatus(): Int?
    fun getFutureBookingState(): FutureBookingState
    fun onOrderAccepted()
    fun onOrderCancelled()
    fun getCurrentLocation(): Location
    fun acceptFutureOrder(orderId: Int): Observable<AcceptResponse>
    fun cancelFutureOrder(orderId: Int): Observable<AcceptResponse>
    fun stopUpdates()
    fun getPreferences(): DriverFutureBookingPreferences
    fun savePreferences(driverPreferences: DriverFutureBookingPreferences)
    fun acceptOrderChange(orderId: Int): Observable<ApiResponse>
    fun rejectOrderChange(orderId: Int): Observable<ApiResponse>
    fun getFutureOrderDetails(orderId: Int): Observable<FutureOrderDetails>

    /** The urgent future orders the driver is notified of. */
    fun observeActiveOrder(): Observable<UrgentFutureOrderNotification.Data> = observeNotifications()

    /**
     * Another name for clearNotifications, just as observeActiveOrder is for observeNotifications.
     */
    fun clearOrders() = clearNotifications()
}

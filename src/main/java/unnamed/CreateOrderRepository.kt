package unnamed

import android.location.Address
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.PlaceDetails
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

/**
 * The create-order tool's data: the driver's position as the first rider's start address, a picked place as an
 * Address, and the order sent to the B2B orders API (ApiProtocol.createOrder); each order the server took is kept in
 * the tool's history (CreateOrderStorage). Answers arrive on the main thread.
 */
class CreateOrderRepository(
    private val protocol: ApiProtocol,
    private val locationTracker: ILocationTracker,
    private val storage: CreateOrderStorage,
) {

    /** The driver's last known position; a blank address (nothing picked) when there is no fix yet. */
    fun loadStartAddress(): Observable<Address> = Observable.fromCallable {
        locationTracker.lastLocation?.let { address(it.latitude, it.longitude, "${it.latitude}, ${it.longitude}") }
            ?: Address(null)
    }

    /** The place picked in the places search, as an Address (its formatted address and coordinates). */
    fun getAddress(place: PlaceDetails): Observable<Address> = Observable.fromCallable {
        val location = place.geometry.location
        address(location.lat, location.lng, place.formattedAddress)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun createOrder(request: CreateOrderRequest): Observable<ApiResponse> =
        protocol.createOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it.ok()) storage.add(request) }

    /** The orders created, newest first. */
    fun getHistory(): List<CreateOrderRequest> = storage.getAll()

    private fun address(latitude: Double, longitude: Double, line: String) = Address(Locale.getDefault()).apply {
        this.latitude = latitude
        this.longitude = longitude
        setAddressLine(0, line)
    }
}

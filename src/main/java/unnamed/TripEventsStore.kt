/*
 * Collects analytics properties for the arrived button click and sends them as one event.
 * trackArrived first builds a fresh map of location, time and current-ride ID, then passes that
 * same map to fillArrivedProperties, which adds the arrival and order fields in place and returns
 * it. The ride ID comes from the stored ride status, while the order fields come from the order
 * argument, so the two can describe different orders.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.Order
import java.util.Calendar
import java.util.HashMap

class TripEventsStore(val context: Context,
                      val analyticsManager: AnalyticsTracker,
                      val locationtracker: ILocationTracker,
                      val rideDataStorageRepository: RideDataStorageRepository) {

    /**
     * This method will fill tracking properties of 'arrived' event.
     */
    fun fillArrivedProperties(prop: HashMap<String, String>,
                              distanceBefore: String,
                              airDistanceBefore: String,
                              clickedOnArrivingStage: Boolean,
                              clickedOnArrivedStage: Boolean,
                              order: Order?): HashMap<String, String> {

        // Writes into the caller's map and returns that same instance; none of these keys clashes
        // with the keys set by buildLocationProperties.
        prop["distance_before_pickup"] = distanceBefore
        prop["air_distance_before_pickup"] = airDistanceBefore
        prop["clicked_on_arriving_stage"] = clickedOnArrivingStage.toString()
        prop["clicked_on_arrived_stage"] = clickedOnArrivedStage.toString()

        // With a null order only the four arrival fields are added; missing nested values become
        // empty strings rather than absent keys.
        if (order != null) {
            prop["class_id"] = order.division?.externalId ?: ""
            prop["destination_full_address"] = order.destinationLocation?.address ?: ""
            prop["origin_full_address"] = order.pickupLocation?.address ?: ""
            prop["is_b2b"] = order.isBusiness.toString()
            prop["ride_category"] = if (order.isDelivery) "delivery" else "taxi"
            prop["is_future_order"] = order.isFutureRide.toString()
            prop["destination_city"] = order.destinationLocation?.secondaryAddress ?: ""
            prop["origin_city"] = order.pickupLocation?.secondaryAddress ?: ""
            prop["order_gk"] = order.id.toString()
            prop["ride_type"] = if (order.isBusiness) "business" else "private"
            prop["has_fake_passenger"] = order.isHasFakePassenger.toString()
        }

        return prop
    }

    /**
     * This method will build properties of tracking event.
     */
    fun buildLocationProperties(): HashMap<String, String> {
        val props: HashMap<String, String> = hashMapOf()

        // A missing last location yields "0.0" for both coordinates rather than leaving them out.
        val location = locationtracker.lastLocation

        // getOrderId falls back to 0 when no ride status or order is stored, so this property then
        // reads "0".
        props["GT Order id"] = getOrderId().toString()
        props["datetime"] = DateFormatter.format(Calendar.getInstance().time)
        props["lat"] = location?.latitude?.toString() ?: "0.0"
        props["lon"] = location?.longitude?.toString() ?: "0.0"

        return props
    }

    /**
     * This method will return ID of current ride.
     */
    fun getOrderId(): Int = this.rideDataStorageRepository.rideStatus?.getOrder()?.id ?: 0

    fun trackArrived(distanceBefore: String,
                     airDistanceBefore: String,
                     clickedOnArrivingStage: Boolean,
                     clickedOnArrivedStage: Boolean,
                     order: Order?) {

        // The location map is built first so the arrival fields are added to it and sent together
        // in one event.
        analyticsManager.sendEventWithProperties("dbx|on_the_way_screen|arrived|button_clicked", fillArrivedProperties(buildLocationProperties(),
                distanceBefore, airDistanceBefore, clickedOnArrivingStage, clickedOnArrivedStage, order))
    }
}

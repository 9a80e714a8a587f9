/*
 * Implements StopEventTracker by turning each stop, route, parcel and passenger callback into a
 * named analytics event. Each callback converts its arguments to strings and hands them as
 * key/value pairs to sendEvent. sendEvent sends a property map, or a simple event when no pairs
 * are given. onStopPassed, onStopNearby and onStopPointReached share the eight order, position and
 * coordinate keys from buildStopPointProperties, and the last two append extra keys to that set.
 * No state is kept between calls, so the callbacks can arrive in any order.
 */
package unnamed

import kotlin.collections.HashMap

/**
 * analyticsManager is the only collaborator. Every event ends up in its trackEventWithProperties
 * or trackSimpleEvent.
 */
open class StopPointAnalyticsTracker(
    private val analyticsManager: AnalyticsTracker
) : StopEventTracker {

  override fun onPassengerAction(
      stopPointId: Long,
      passengerId: String,
      passengerName: String,
      actionName: String,
      driverLatitude: Double,
      driverLongitude: Double
  ) {
    // Numbers are sent through toString, so a latitude of 32.08 becomes "32.08" and ids become
    // decimal strings.
    sendEvent("dbx|passenger_ride|action|button_clicked",
        Pair("stop_id", stopPointId.toString()),
        Pair("passenger_id", passengerId),
        Pair("passenger_name", passengerName),
        Pair("action", actionName),
        Pair("driver_lat", driverLatitude.toString()),
        Pair("driver_long", driverLongitude.toString()))
  }

  override fun onStopCancelled(orderId: Int, stopPointId: Long) {
    sendEvent("dbx|client_on_board_screen|cancel_stop_point|button_clicked",
        Pair("GT Order id", orderId.toString()),
        Pair("stop_id", stopPointId.toString()))
  }

  override fun onStopPassed(
      orderId: Int,
      position: Int,
      isPlanned: Boolean,
      latitude: Double,
      longitude: Double,
      driverLatitude: Double,
      driverLongitude: Double,
      stopPointId: Long
  ) {
    // The builder returns an array, which is spread with * into sendEvent's vararg.
    val properties =
        buildStopPointProperties(orderId, position, isPlanned, latitude, longitude, driverLatitude, driverLongitude, stopPointId)
    sendEvent("dbx|client_on_board_screen|cancel_stop_point|verification|yes_button_clicked", *properties)
  }

  override fun onStopSkipped(orderId: Int, stopPointId: Long) {
    sendEvent("dbx|client_on_board_screen|add_stop_point|verification|no_button_clicked",
        Pair("GT Order id", orderId.toString()),
        Pair("stop_id", stopPointId.toString()))
  }

  override fun onStopArrival(orderId: Int, stopPointId: Long) {
    sendEvent("dbx|client_on_board_screen|cancel_stop_point|verification|no_button_clicked",
        Pair("GT Order id", orderId.toString()),
        Pair("stop_id", stopPointId.toString()))
  }

  override fun onStopNearby(
      orderId: Int,
      position: Int,
      isPlanned: Boolean,
      latitude: Double,
      longitude: Double,
      driverLatitude: Double,
      driverLongitude: Double,
      stopPointId: Long,
      distance: Float
  ) {
    // The builder's array is fixed-size, so it is copied into a mutable list before the distance
    // key is appended. It is then turned back into an array for the spread.
    val properties =
        buildStopPointProperties(orderId, position, isPlanned, latitude, longitude, driverLatitude, driverLongitude, stopPointId)
        .toMutableList()
    properties += Pair("air_distance_to_stop", distance.toString())
    sendEvent("dbx|client_on_board_screen|add_stop_point|verification|yes_button_clicked", *properties.toTypedArray())
  }

  /**
   * No pairs are passed, so sendEvent takes its trackSimpleEvent branch.
   */
  override fun onStopDismissed() {
    sendEvent("dbx|complete_ride|button_freeze_popup_appears")
  }

  override fun onRouteCompleted() {
    sendEvent("dbx|ride_details_update|popup_button_clicked")
  }

  override fun onRouteReset() {
    sendEvent("dbx|ride_details_update|push_notification_clicked")
  }

  override fun onRouteStarted() {
    sendEvent("dbx|network|arriving_to_stop_point_with_no_connection|popup_appears")
  }

  override fun onParcelAction(
      stopPointId: Long,
      parcelId: String,
      parcelName: String,
      actionName: String,
      driverLatitude: Double,
      driverLongitude: Double
  ) {
    sendEvent("dbx|delivery_ride|parcel_action|button_clicked",
        Pair("stop_id", stopPointId.toString()),
        Pair("parcel_id", parcelId),
        Pair("parcel_name", parcelName),
        Pair("parcel_action", actionName),
        Pair("driver_lat", driverLatitude.toString()),
        Pair("driver_long", driverLongitude.toString()))
  }

  override fun onStopPointReached(
      orderId: Int,
      position: Int,
      isPlanned: Boolean,
      latitude: Double,
      longitude: Double,
      driverLatitude: Double,
      driverLongitude: Double,
      isEndedByClick: Boolean,
      stopPointId: Long,
      stopDuration: Int,
      hasFake: Boolean
  ) {
    // The list starts empty, receives the builder's eight pairs, and then three more, sending
    // eleven keys in total.
    val properties = mutableListOf<Pair<String, String>>()
    properties +=
        buildStopPointProperties(orderId, position, isPlanned, latitude, longitude, driverLatitude, driverLongitude, stopPointId)
    properties += Pair("ended_by_click", isEndedByClick.toString())
    properties += Pair("has_fake_passenger", hasFake.toString())
    properties += Pair("stop_point_duration", stopDuration.toString())
    sendEvent("dbx|client_on_board_screen|end_stop_point", *properties.toTypedArray())
  }

  override fun onStopLocationUpdated(
      stopPointId: Long,
      driverLatitude: Double,
      driverLongitude: Double
  ) {
    sendEvent("dbx|delivery_ride|resume_ride|button_clicked",
        Pair("stop_id", stopPointId.toString()),
        Pair("driver_lat", driverLatitude.toString()),
        Pair("driver_long", driverLongitude.toString()))
  }

  override fun onStopRadiusChanged(
      orderId: Int,
      stopPointId: Long,
      distance: Float?,
      isHasFakeUser: Boolean,
      isPreviousStop: Boolean
  ) {
    // distance is nullable. Kotlin's toString on a null Float gives the text "null", so the key is
    // always present, with "null" when no distance is known.
    sendEvent("dbx|client_on_board_screen|add_stop_point|button_clicked",
        Pair("GT Order id", orderId.toString()),
        Pair("stop_id", stopPointId.toString()),
        Pair("has_fake_passenger", isHasFakeUser.toString()),
        Pair("is_previous_stop", isPreviousStop.toString()),
        Pair("air_distance_to_stop", distance.toString()))
  }

  /**
   * Nine keys are sent. Unlike the builder's set, the driver position here uses driver_lat and
   * driver_long.
   */
  override fun onStopStatusChanged(
      stopPointId: Long,
      driverLatitude: Double,
      driverLongitude: Double,
      latitude: Double,
      longitude: Double,
      distance: Float,
      stopsCount: Int,
      position: Int,
      isHasFakeUser: Boolean
  ) {
    sendEvent(
        "dbx|client_on_board_screen|add_stop_point_radius_reached",
        Pair("stop_id", stopPointId.toString()),
        Pair("driver_lat", driverLatitude.toString()),
        Pair("driver_long", driverLongitude.toString()),
        Pair("stop_point_latitude", latitude.toString()),
        Pair("stop_point_longtitude", longitude.toString()),
        Pair("air_distance_to_stop", distance.toString()),
        Pair("stop_points_count", stopsCount.toString()),
        Pair("has_fake_passenger", isHasFakeUser.toString()),
        Pair("stop_point_position", position.toString())
    )
  }

  override fun onStopEnded(
      stopPointId: Long,
      driverLatitude: Double,
      driverLongitude: Double,
      stopDuration: Int,
      position: Int,
      byClick: Boolean
  ) {
    sendEvent("dbx|passenger_ride|resume_ride|button_clicked",
        Pair("stop_id", stopPointId.toString()),
        Pair("driver_lat", driverLatitude.toString()),
        Pair("driver_long", driverLongitude.toString()),
        Pair("stop_point_duration", stopDuration.toString()),
        Pair("stop_point_position", position.toString()),
        Pair("ended_by_click", byClick.toString()))
  }

  /**
   * stopIndex is reported under the same stop_point_position key that other events fill from
   * position.
   */
  override fun sendStopConfirmed(orderId: Int, stopId: Long, stopIndex: Int, isHasFakeUser: Boolean, isPassengersConfirmation: Boolean) {
    sendEvent("dbx|multiple_ride|stop_card|confirm_button_clicked",
        Pair("GT Order id", orderId.toString()),
        Pair("stop_id", stopId.toString()),
        Pair("stop_point_position", stopIndex.toString()),
        Pair("has_fake_passenger", isHasFakeUser.toString()),
        Pair("is_passengers_confirmation", isPassengersConfirmation.toString()))
  }

  override fun sendStopDeparted(orderId: Int, stopId: Long) {
    sendEvent("dbx|multiple_ride|stop_card|depart_button_clicked",
        Pair("GT Order id", orderId.toString()),
        Pair("stop_id", stopId.toString()))
  }

  override fun sendBoardRejected() {
    sendEvent("dbx|multiple_ride|stop_card|board_rejected_popup_appears")
  }

  override fun sendStopsChanged() {
    sendEvent("dbx|multiple_ride|stops_changed|popup_appears")
  }

  override fun sendNoShow() {
    sendEvent("dbx|multiple_ride|no_show|popup_appears")
  }

  override fun onTrackingStarted() {
    sendEvent("dbx|ride_details_update|popup_appears")
  }

  override fun onTrackingStopped() {
    sendEvent("dbx|ride_details_update|push_notification_sent")
  }

  /**
   * This sends fourteen keys. stopType, actionType, orderType and globalOrderId are passed through
   * unchanged, and the flags are sent as "true" or "false".
   */
  override fun onStopActionRecorded(
      stopPointId: Long,
      driverLatitude: Double,
      driverLongitude: Double,
      latitude: Double,
      longitude: Double,
      distance: Float,
      stopsCount: Int,
      position: Int,
      stopType: String,
      actionType: String,
      isShared: Boolean,
      orderType: String,
      globalOrderId: String,
      isBackground: Boolean
  ) {
    sendEvent(
        "dbx|stop_point|add_stop_point_radius_reached|alert|sound",
        Pair("stop_id", stopPointId.toString()),
        Pair("driver_lat", driverLatitude.toString()),
        Pair("driver_long", driverLongitude.toString()),
        Pair("stop_point_latitude", latitude.toString()),
        Pair("stop_point_longtitude", longitude.toString()),
        Pair("air_distance_to_stop", distance.toString()),
        Pair("stop_points_count", stopsCount.toString()),
        Pair("stop_point_position", position.toString()),
        Pair("action_type", actionType),
        Pair("stop_point_type", stopType),
        Pair("is_multi_passengers_ride", isShared.toString()),
        Pair("order_type", orderType),
        Pair("global_order_id", globalOrderId),
        Pair("is_in_background", isBackground.toString()))
  }

  /**
   * These are the eight pairs shared by the stop-point events. The driver's coordinates go under
   * device_latitude and device_longtitude here, not driver_lat and driver_long.
   */
  private fun buildStopPointProperties(
      orderId: Int,
      position: Int,
      isPlanned: Boolean,
      latitude: Double,
      longitude: Double,
      driverLatitude: Double,
      driverLongitude: Double,
      stopPointId: Long
  ) = arrayOf(
      Pair("GT Order id", orderId.toString()),
      Pair("stop_id", stopPointId.toString()),
      Pair("stop_point_position", position.toString()),
      Pair("is_planned", isPlanned.toString()),
      Pair("stop_point_latitude", latitude.toString()),
      Pair("stop_point_longtitude", longitude.toString()),
      Pair("device_latitude", driverLatitude.toString()),
      Pair("device_longtitude", driverLongitude.toString()))

  /**
   * Values may be null because of nullable inputs such as onStopRadiusChanged's distance. Any null
   * value is stored as the literal text "null", so the map holds only non-null strings.
   */
  private fun sendEvent(name: String, vararg properties: Pair<String, String?>) {
    if (properties.isNotEmpty()) {
      // In a HashMap a repeated key keeps only its last value, and the order of the pairs is not
      // kept.
      val propertiesMap = HashMap<String, String>().apply {
        properties.forEach { (key, value) ->
          this[key] = value ?: "null"
        }
      }
      analyticsManager.trackEventWithProperties(name, propertiesMap)
    } else {
      // This is reached only when a call passes no pairs at all, such as the popup, route and
      // tracking callbacks.
      analyticsManager.trackSimpleEvent(name)
    }
  }
}

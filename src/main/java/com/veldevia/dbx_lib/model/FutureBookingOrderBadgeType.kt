/*
 * Badge kinds for future bookings, each paired with its string key.
 */
package com.veldevia.dbx_lib.model

enum class FutureBookingOrderBadgeType(val key : String){
  Hot("Hot"),
  Delivery("Delivery"),
  AirportDropOff("airport_drop_off"),
  AirportPickup("airport_pickup")
}

package com.veldevia.dbx_lib.features.routing

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import java.util.Date
import unnamed.AnalyticsTracker
import unnamed.Clock3
import unnamed.DrivingProps

/**
 * Both time fields are absolute. willArriveAt is a Date, and routeEtaInSeconds is epoch seconds
 * (it is compared with Clock3.now() / 1000). Each reported value is therefore a span from now or a
 * gap between the two. For example, willArriveAt five minutes ahead gives willArriveInSeconds 300.
 */
fun AnalyticsTracker.sendRouteUpdate(
    driverLocation: Location,
    order: Order,
    eta: EstimatedTimeArrival,
    isADROffer: Boolean,
    isToPickup: Boolean,
    willTriggerServerUpdate: Boolean
) {
    // The delay is an absolute gap, so arriving 90 s early or 90 s late both report 90.
    // ETARepository.timeOffsetMillis() is added only to the delay, not to etaInSeconds. The flag
    // passed after the props is the inverse of isToPickup.
    trackDrivingProps(
        DrivingProps()

            //time in seconds until expected arrival time
            .setWillArriveInSeconds((order.willArriveAt.time - Clock3.now()).toInt() / 1000)

            //eta in seconds
            .setEtaInSeconds(((eta.routeEtaInSeconds - (Clock3.now() / 1000))).toInt())

            //delay calculated in seconds
            .setDelaySeconds(
                Math.abs(
                    Date(eta.routeEtaInSeconds * 1000 + ETARepository.timeOffsetMillis()).time
                            - order.willArriveAt.time
                ).toInt() / 1000
            )

            //source that provided the eta
            .setEtaSource(eta.etaSource.toString())

            //current order id
            .setOrderId(order.id)

            //current offer id
            .setOfferId(order.offerId)

            //distance in meters until expected arrival
            .setDistanceInMeters(eta.distanceInMeters)
            .setFutureRide(order.isFutureRide)

            .setAdrOffer(isADROffer)

            //current driver latitude
            .setDriverLatitude(driverLocation.latitude)

            //current driver longitude
            .setDriverLongitude(driverLocation.longitude)

            //true if route is from driver to pickup location
            .setToPickup(isToPickup)

            //true when route will trigger a server update
            .setTriggerServerUpdate(willTriggerServerUpdate)

            //time, in milliseconds, until response was received
            .setResponseTimeMillis(eta.responseTimeMillis)

            .setEncodedPolyLine(eta.encodedPolyLine)
            .setOrderActive(Order.OrderStatus.isOrderActive(order.status)),
        !isToPickup
    )
}

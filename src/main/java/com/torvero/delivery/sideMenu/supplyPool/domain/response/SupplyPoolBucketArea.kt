/*
 * Pickup area with identity and info, exposing the info's title directly.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolBucketArea(
     val identity: SupplyPoolBucketPickupIdentity,
     val info: SupplyPoolBucketPickupInfo,
) {

    val title: String
        get() = info.title
}

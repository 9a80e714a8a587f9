/*
 * Pickup area's environment, title and geometry.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolBucketPickupInfo(
     val env: String,
     val title: String,
     val geometry: SupplyPoolGeometry
)

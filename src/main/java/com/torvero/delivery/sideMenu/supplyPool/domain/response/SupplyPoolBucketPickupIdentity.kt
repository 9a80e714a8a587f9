/*
 * Numeric id of a pickup area.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolBucketPickupIdentity(
     val id: Int
)

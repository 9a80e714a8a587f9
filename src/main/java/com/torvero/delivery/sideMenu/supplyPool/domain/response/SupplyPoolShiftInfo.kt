/*
 * Pairs the courier and the bucket that one supply pool shift belongs to.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolShiftInfo(
    val courier: SupplyPoolShiftCourier,
    val bucket: SupplyPoolShiftBucket
)

package com.torvero.delivery.sideMenu.supplyPool.domain.response

/**
 * The id of the bucket a shift belongs to.
 */
class SupplyPoolShiftBucket(val uuid: String)

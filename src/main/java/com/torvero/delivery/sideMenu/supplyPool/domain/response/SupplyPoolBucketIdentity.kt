package com.torvero.delivery.sideMenu.supplyPool.domain.response

/**
 * The bucket id.
 */
class SupplyPoolBucketIdentity(val uuid: String)

/*
 * Minimum base fare with amount and currency kept as strings.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolBucketBaseFare(
     val amount: String,
     val currency: String,
)

/*
 * Area shape as a type string and three-level nested coordinates.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolGeometry(
     val type: String,
     val coordinates: List<List<DoubleArray>>
)

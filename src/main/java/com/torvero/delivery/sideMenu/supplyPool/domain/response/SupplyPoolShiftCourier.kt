/*
 * Courier reference inside a shift's info, carrying only an identifier.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

class SupplyPoolShiftCourier(val id: String)

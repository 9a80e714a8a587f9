package com.torvero.delivery.sideMenu.supplyPool.domain.response

/**
 * The shift id.
 */
class SupplyPoolShiftIdentity(val uuid: String)

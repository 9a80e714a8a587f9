package com.torvero.delivery.sideMenu.supplyPool.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Serialized as "uuid" inside the "bucket" object of the claim body.
 */
class Bucket(@SerializedName("uuid") val uuid: String)

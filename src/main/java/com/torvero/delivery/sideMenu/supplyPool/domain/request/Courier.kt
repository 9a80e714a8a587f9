/*
 * Identifies the claiming courier by numeric id inside the request.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.request

import com.google.gson.annotations.SerializedName

class Courier(@SerializedName("id") val id: Int)

/*
 * Gson body for claiming a bucket, wrapping one shift under "shift".
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.request

import com.google.gson.annotations.SerializedName

class ClaimJobRequest(@SerializedName("shift") val shift: Shift)

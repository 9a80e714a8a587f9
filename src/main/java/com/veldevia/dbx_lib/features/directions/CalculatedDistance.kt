/*
 * Serializable result of one distance calculation, holding the rounded route distance, the air
 * distance and the proximity level.
 */
package com.veldevia.dbx_lib.features.directions

import java.io.Serializable

data class CalculatedDistance(
    val distance: Double,
    val airDistance: Double,
    val level: Int
) : Serializable

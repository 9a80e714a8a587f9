package com.veldevia.dbx_lib.model

/**
 * Represents the driver's rating
 */
data class DriverRating(
    val score: Double,
    val reasonsNewCount: Int,
    val reasons: List<RatingReason>,
    val reasonsPeriod: String?
)

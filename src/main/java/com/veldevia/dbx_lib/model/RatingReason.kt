/*
 * Immutable holder for counts, reason and recommendation text, and an optional update string.
 */
package com.veldevia.dbx_lib.model

data class RatingReason(
        val totalCount: Int,
        val newCount: Int,
        val reason: String,
        val recommendation: String,
        val lastUpdate: String?
)

/*
 * Holds an optional booking date and renders its parts as text in the device's default locale.
 * Each method builds a fresh SimpleDateFormat per call and returns an empty string when the date
 * is null, so callers never receive null.
 */
package com.veldevia.dbx_lib.features.futureOrders

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date is mutable, so every format call reflects whatever value is set at that moment.
 */
data class FutureBookingDate(var date: Date? = null) : Serializable {

    fun formatDay(): String {
        val res = date?.let {
            // The "dd" pattern zero-pads, so the fifth day gives "05".
            SimpleDateFormat("dd", Locale.getDefault()).format(it)
        }
        return res ?: ""
    }

    fun formatMonth(): String {
        val res = date?.let {
            // "MMM" yields an abbreviated month name, such as "Mar" in an English locale.
            SimpleDateFormat("MMM", Locale.getDefault()).format(it)
        }
        return res ?: ""
    }

    fun formatWeekday(): String {
        val res = date?.let {
            SimpleDateFormat("EEEE", Locale.getDefault()).format(it)
        }
        return res ?: ""
    }

    fun formatShortWeekday(): String {
        val res = date?.let {
            SimpleDateFormat("EEE", Locale.getDefault()).format(it)
        }
        return res ?: ""
    }

    fun formatYear(): String {
        val res = date?.let {
            SimpleDateFormat("yyyy", Locale.getDefault()).format(it)
        }
        return res ?: ""
    }
}

/*
 * Negates the value, so a filter that uses it keeps only false values.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object FalseBooleanFilter {
    fun isFalse(b: Boolean): Boolean = !b
}

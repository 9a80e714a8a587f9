/*
 * Returns the value unchanged, so a filter that uses it keeps only true values.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object TrueBooleanFilter {
    fun isTrue(b: Boolean): Boolean = b
}

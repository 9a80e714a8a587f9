package com.veldevia.dbx_lib.features.routing

import unnamed.FilterPredicate

/**
 * Passes the boolean value of each emission; a null value fails.
 */
object NonNullBooleanFilter : FilterPredicate<Boolean?> {
    /**
     * A null value throws NullPointerException instead of failing the test.
     */
    fun isSet(value: Boolean?): Boolean = value!!

    override fun test(t: Boolean?): Boolean = isSet(t)
}

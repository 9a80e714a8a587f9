package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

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

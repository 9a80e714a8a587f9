package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Predicate that simply forwards the boolean value.
 */
object BooleanIdentityFilter : FilterPredicate<Boolean> {
    /**
     * true passes and false is dropped; nothing is transformed.
     */
    fun isTrue(flag: Boolean): Boolean = flag

    override fun test(t: Boolean): Boolean = isTrue(t)
}

/*
 * Sealed event type whose one case, Show, carries text, an optional action label and a random
 * default id, so two equal messages still compare unequal.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import com.veldevia.dbx_lib.utils.NativeText

sealed class AlignedRiderEvent {
    data class Show(
        val value: NativeText,
        val actionLabel: String? = null,
        val id: Long = kotlin.random.Random.nextLong(),
    ) : AlignedRiderEvent()
}

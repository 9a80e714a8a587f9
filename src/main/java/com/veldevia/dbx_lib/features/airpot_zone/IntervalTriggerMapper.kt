/*
 * Maps every Long value to LoadQueueTrigger.INTERVAL and discards the number itself.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object IntervalTriggerMapper {
    fun toIntervalTrigger(it: Long): LoadQueueTrigger =
        LoadQueueTrigger.INTERVAL
}

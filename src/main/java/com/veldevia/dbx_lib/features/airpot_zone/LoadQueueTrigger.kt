package com.veldevia.dbx_lib.features.airpot_zone

/**
 * What asked the airport queue to be loaded: the first load, or the periodic refresh.
 */
enum class LoadQueueTrigger {
    FIRST_TIME,
    INTERVAL
}

package com.veldevia.dbx_lib.features.airpot_zone

/**
 * The kind of a queue info row.
 */
enum class QueueInfoType {
    WAITING_TIME,
    POSITION
}

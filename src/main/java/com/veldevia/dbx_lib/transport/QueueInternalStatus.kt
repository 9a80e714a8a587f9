package com.veldevia.dbx_lib.transport

/**
 * Where the driver stands in the paid airport queue.
 */
enum class QueueInternalStatus {
    NOT_PAID,
    WILLING_TO_PAID
}

package com.veldevia.dbx_lib.transport

/**
 * Airport queue waiting time bands (by default up to 15, 30 and 60 minutes).
 */
enum class WaitingTimeLevel {
    LOW,
    MEDIUM,
    HIGH
}

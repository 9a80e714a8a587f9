package com.veldevia.dbx_lib.secureStorage

/** Whether secure storage failed to start while reading or while writing a value. */
enum class InitErrorFlow {
    READ,
    WRITE
}

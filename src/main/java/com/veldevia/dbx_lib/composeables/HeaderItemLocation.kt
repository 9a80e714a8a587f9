package com.veldevia.dbx_lib.composeables

/**
 * Where a header row sits in its section.
 */
enum class HeaderItemLocation {
    TOP,
    BOTTOM
}

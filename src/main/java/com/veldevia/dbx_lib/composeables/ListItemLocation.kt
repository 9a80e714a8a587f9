package com.veldevia.dbx_lib.composeables

/**
 * Where a row sits in its group, which decides its rounded corners and divider.
 */
enum class ListItemLocation {
    FIRST,
    MIDDLE,
    LAST,
    SINGLE_ITEM
}

/*
 * Sealed choice of three app bar modes; only Manual carries a callback, which defaults to a no-op.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

sealed class AppBarMode {
    data class Manual(val callback: () -> Unit = {}) : AppBarMode()
    data object AppBarClone : AppBarMode()
    data object Disable : AppBarMode()
}

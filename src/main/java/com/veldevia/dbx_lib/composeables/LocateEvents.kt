/*
 * Takes each event as a no-argument callback through one method.
 */
package com.veldevia.dbx_lib.composeables

interface LocateEvents {

    fun onEvent(event: () -> Unit)

    companion object
}

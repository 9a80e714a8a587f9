/*
 * True only for MainAction.CONNECT_RIDER, the same test as ConnectRiderActionFilter.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object ConnectRiderEventFilter {
    fun isConnectRiderEvent(action: MainAction): Boolean =
        action == MainAction.CONNECT_RIDER
}

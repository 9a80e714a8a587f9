/*
 * True only for MainAction.CONNECT_RIDER, the same test as ConnectRiderEventFilter.
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object ConnectRiderActionFilter {
    fun isConnectRider(action: MainAction): Boolean =
        action == MainAction.CONNECT_RIDER
}

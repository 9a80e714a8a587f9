/*
 * Pairs an optional event name with optional redirect parameters, as a java.io.Serializable value.
 */
package com.veldevia.dbx_lib.model

import java.io.Serializable

data class DriverPortalRequestParams(
    val eventName: String? = null,
    val redirectToParams: String? = null
) : Serializable

/*
 * Turns a server response to a driver status request into a DriverStatusEvent that pairs the
 * status to keep with what happened. The response is validated against the status the app
 * currently holds before the outcome is chosen.
 */
package com.veldevia.dbx_lib.features.driverstatus

import unnamed.DriverStatus
import unnamed.DriverStatusEvent
import unnamed.DriverStatusPayload

internal class DriverStatusEvaluator {
    fun evaluate(
        response: DriverStatusPayload,
        currentStatus: DriverStatus,
        lastStatus: DriverStatus,
        switchedByDriver: Boolean
    ): DriverStatusEvent {
        val statusInfo = response.toDriverStatusInfo()
        val validatedDriverStatus = DriverStatusRepository.validateStatus(statusInfo, currentStatus)
        // On a failed response the last known status is kept
        val (newCurrentStatus, event) = when {
            !response.ok() -> lastStatus to DriverStatusEventType.GENERAL_NETWORK_ERROR
            // For example, if the app holds one status but the validated one differs, the server's
            // status is kept and the event reports a rejected switch.
            validatedDriverStatus.getStatus() != currentStatus.getStatus() -> validatedDriverStatus to DriverStatusEventType.SWITCH_STATUS_REJECTED_BY_SERVER
            else -> validatedDriverStatus to DriverStatusEventType.NONE
        }

        // switchedByDriver is passed through unchanged.
        return DriverStatusEvent(event, newCurrentStatus, switchedByDriver)
    }
}

/*
 * True when the queue state in the pair is a WaitingTimeState; the waiting-time response in the
 * pair is not checked.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.IAAWaitingTimeResponse as IaaWaitingTimeResponse

internal object QueueSubtypeFilter {
    fun hasChildState(it: Pair<IaaWaitingTimeResponse, QueueState>): Boolean =
        it.second is QueueState.WaitingTimeState
}

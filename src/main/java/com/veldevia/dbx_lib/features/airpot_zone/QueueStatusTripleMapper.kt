/*
 * Packs zone id, queue name and queue id into one Triple in that order: zone 3, queue "A" with id
 * 7 gives (3, "A", 7).
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object QueueStatusTripleMapper {
    fun toQueueStatusTriple(response: QueueManagementResponse): Triple<Int, String, Int> =
        Triple(
            response.queueInfo.zone.id,
            response.queueInfo.queue.name,
            response.queueInfo.queue.id
        )
}

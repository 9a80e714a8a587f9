/*
 * Describes the rows of a queue info list: a title-and-subtitle row or a waiting-time row with
 * peak-time details and an info-click callback.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import com.veldevia.dbx_lib.transport.WaitingTimeLevel

/**
 * The infoType each row carries lets a list choose the matching view holder.
 */
sealed class QueueInfoItem(val infoType: QueueInfoType){
    /**
     * The caller picks the type.
     */
    class TextItem(type: QueueInfoType, val title: String, val subtitle: String): QueueInfoItem(type)
    /**
     * Always typed WAITING_TIME.
     */
    class WaitingTimeItem(val watingTimeValue: Float, val waitingTimeType: WaitingTimeLevel, val waitingTimeTitle: String,
                          val waitingTimeValue: String, val waitingTimeTextColor: Int, val peakTimeTitle: String,
                          val peakTimeValue: String, val peakTimeTextColor: Int, val peakTimePassengers: String,
                          val onInfoClicked: () -> Unit): QueueInfoItem(QueueInfoType.WAITING_TIME)
}

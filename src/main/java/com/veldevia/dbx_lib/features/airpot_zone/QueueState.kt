/*
 * Describes the screens a queue flow can show: header status only, header with waiting-time rows,
 * or full content with buttons.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.random.Random
import unnamed.QueueActionButton
import unnamed.QueueHeaderState

/**
 * Each instance draws its own random id as Compose state unless one is passed in.
 */
sealed class QueueState(val id: MutableState<Int> = mutableStateOf(Random.nextInt())){
    class StatusState(val status: QueueHeaderState): QueueState()

    /**
     * waitingTime is a var that starts as an empty list and can be reassigned later.
     */
    class WaitingTimeState(val status: QueueHeaderState, var waitingTime: List<QueueInfoItem> = mutableListOf(),
                           val mainButton: QueueActionButton?): QueueState()

    /**
     * Unlike WaitingTimeState, the main button is required here.
     */
    class ContentState(val status: QueueHeaderState, val info: List<QueueInfoItem>,
                       val mainButton: QueueActionButton, val secondaryButton: String?): QueueState()
}

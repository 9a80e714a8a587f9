/*
 * Dialog description whose defaults give a cancelable empty dialog with a random id, so otherwise
 * equal states differ.
 */
package com.veldevia.dbx_lib.composeables.oldcomposestate

import kotlin.random.Random

data class OldAppDialogState(
    val isCancelable: Boolean = true,
    val dialogType: DialogType = DialogType.Empty,
    val id: Long = Random.nextLong(),
)

/*
 * Dialog content kinds: Empty, or BasicDialog holding a reassignable state.
 */
package com.veldevia.dbx_lib.composeables.oldcomposestate

import unnamed.BasicDialogState

sealed class DialogType {
    data object Empty : DialogType()
    data class BasicDialog(var state: BasicDialogState) : DialogType()
}

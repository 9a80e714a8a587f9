/*
 * Sealed choice of content variants, each wrapping exactly one state object, so a `when`
 * expression over ContentState must cover all four cases.
 */
package com.veldevia.dbx_lib.composeables

import unnamed.ActionRowState
import unnamed.ErrorBottomLineState
import unnamed.TextFieldState
import unnamed.TextFieldWithTitleAndErrorState

sealed class ContentState(){

    data class RowWithActionButton(val state: ActionRowState): ContentState()

    data class Basic(val state: TextFieldState): ContentState()

    data class WithTitleAndError(val state: TextFieldWithTitleAndErrorState): ContentState()

    data class TitleWithErrorAndBottomLine(val state: ErrorBottomLineState): ContentState()
}

package com.veldevia.dbx_lib.composeables

import com.veldevia.dbx_lib.utils.NativeText

/** Builds the state of a dialog's call-to-action button. */
object CtaButtonModel {
    fun create(type: CtaButtonType, text: NativeText, onClick: () -> Unit): CtaButtonState =
        CtaButtonState.create(type, text, callback = onClick)
}

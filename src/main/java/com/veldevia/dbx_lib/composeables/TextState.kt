/*
 * Sealed text variants: a plain string, an animated NativeText, or one of the two content-free
 * markers None and Regular.
 */
package com.veldevia.dbx_lib.composeables

import com.veldevia.dbx_lib.utils.NativeText

sealed class TextState(){
    data class Text(val text: String): TextState()

    data class TextWithAnimation(val text: NativeText): TextState()
    data object None: TextState()
    data object Regular: TextState()
}

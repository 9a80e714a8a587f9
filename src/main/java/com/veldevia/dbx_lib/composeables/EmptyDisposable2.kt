/*
 * Gives a DisposableEffect result whose dispose does nothing, for effects that need no cleanup.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.DisposableEffectResult as DisposableResult

class EmptyDisposable2 : DisposableResult {
    override fun dispose() {}
}

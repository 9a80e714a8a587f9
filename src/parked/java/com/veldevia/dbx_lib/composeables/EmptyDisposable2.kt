package com.veldevia.dbx_lib.composeables

import unnamed.DisposableResult

/**
 * DisposableResult holding nothing, so dispose does nothing.
 */
class EmptyDisposable2 : DisposableResult {
    override fun dispose() {}
}

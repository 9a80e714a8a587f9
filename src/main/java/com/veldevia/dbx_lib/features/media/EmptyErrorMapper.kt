/*
 * Replaces any error with a default MediaAssetsResult, so the stream continues instead of failing.
 */
package com.veldevia.dbx_lib.features.media

import io.reactivex.rxjava3.functions.Function
import unnamed.MediaAssetsResult

object EmptyErrorMapper : Function<Throwable, MediaAssetsResult> {
    override fun apply(error: Throwable) = MediaAssetsResult()
}

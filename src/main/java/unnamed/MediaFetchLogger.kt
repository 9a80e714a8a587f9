/*
 * Logs a startup-flow event once the media assets result arrives, without reading that result.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

object MediaFetchLogger :
    ActionConsumer<MediaAssetsResult> {
    override fun accept(t: MediaAssetsResult) {
        AppLogger.logEvent("startup-flow get media executed")
    }
}

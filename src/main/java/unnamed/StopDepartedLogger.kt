/*
 * Logs each BaseResponse under a stop-departed message, whether it is a StopDepartedResponse or
 * another subtype.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object StopDepartedLogger : ThrowingConsumer<BaseResponse> {
    override fun accept(t: BaseResponse) = logStopDeparted(t)

    private fun logStopDeparted(t: BaseResponse) {
        Logger.logFormat("on stop point departed response: {}", t)
    }
}

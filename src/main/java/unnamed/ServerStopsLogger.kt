/*
 * Logs the list of stops received from the server, formatting the raw Stop models rather than
 * tracked stops.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.model.Stop

internal object ServerStopsLogger : ThrowingConsumer<List<Stop>> {
    override fun accept(t: List<Stop>) = logServerStops(t)

    private fun logServerStops(t: List<Stop>) {
        Logger.logFormat("stop from server: {}", t)
    }
}

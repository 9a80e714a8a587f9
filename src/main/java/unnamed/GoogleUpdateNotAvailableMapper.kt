/*
 * Turns any integer into a fresh GoogleUpdateNotAvailable startup result; the value itself does
 * not affect the output.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction

object GoogleUpdateNotAvailableMapper :
    MapFunction<Int, StartupResult.GoogleUpdateNotAvailable> {
    override fun apply(t: Int): StartupResult.GoogleUpdateNotAvailable {
        return StartupResult.GoogleUpdateNotAvailable()
    }
}

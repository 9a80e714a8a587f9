/*
 * Turns any integer into a fresh GoogleUpdateAvailable startup result without reading the value.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction

object HandlerFactory :
    MapFunction<Int, StartupResult.GoogleUpdateAvailable> {
    override fun apply(t: Int): StartupResult.GoogleUpdateAvailable {
        return StartupResult.GoogleUpdateAvailable()
    }
}

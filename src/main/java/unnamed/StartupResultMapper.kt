/*
 * RxJava function that turns each Unit signal into a new StartupResult.Completed.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object StartupResultMapper : Function<Unit, StartupResult.Completed> {
    override fun apply(t: Unit): StartupResult.Completed = mapToResult(t)
    fun mapToResult(it: Unit) = StartupResult.Completed()
}

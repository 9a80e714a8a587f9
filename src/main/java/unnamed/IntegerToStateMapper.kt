/*
 * RxJava function that maps every Int to a new StartupResult.State3; the value itself is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object IntegerToStateMapper : Function<Int, StartupResult.State3> {
    override fun apply(t: Int): StartupResult.State3 = mapToState(t)
    fun mapToState(it: Int) = StartupResult.State3()
}

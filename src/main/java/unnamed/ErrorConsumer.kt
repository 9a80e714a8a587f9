/*
 * Accepts any Throwable and does nothing, neither logging nor rethrowing it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) = Unit
}

package unnamed

import io.reactivex.rxjava3.functions.Consumer as YX

object ErrorConsumer : YX<Throwable> {
    override fun accept(it: Throwable) = Unit
}

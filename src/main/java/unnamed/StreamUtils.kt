package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Helpers that join two streams.
 */
object StreamUtils {

    /**
     * Each value of [source] paired with the latest value of [other]; values arriving before
     * [other] has emitted are dropped.
     */
    @JvmStatic
    fun <T : Any, U : Any> pair(source: Observable<T>, other: Observable<U>): Observable<Pair<T, U>> =
        source.withLatestFrom(other, BiFunction { first: T, second: U -> Pair(first, second) })
}

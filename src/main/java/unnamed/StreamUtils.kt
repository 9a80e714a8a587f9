package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3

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

    /**
     * Each value of [source] with the latest values of [second] and [third]; values arriving
     * before both have emitted are dropped.
     */
    @JvmStatic
    fun <T : Any, U : Any, V : Any> tripleWithLatest(
        source: Observable<T>,
        second: Observable<U>,
        third: Observable<V>
    ): Observable<Triple<T, U, V>> =
        source.withLatestFrom(second, third, Function3 { first: T, b: U, c: V -> Triple(first, b, c) })

    /** The latest values of both streams as a pair, each time either emits once both have. */
    @JvmStatic
    fun <T : Any, U : Any> combine(first: Observable<T>, second: Observable<U>): Observable<Pair<T, U>> =
        Observable.combineLatest(first, second, BiFunction { a: T, b: U -> Pair(a, b) })

    @JvmStatic
    fun <T : Any, U : Any> combineLatest(first: Observable<T>, second: Observable<U>): Observable<Pair<T, U>> = combine(first, second)

    /** The latest values of the three streams as a triple, each time one emits once all have. */
    @JvmStatic
    fun <T : Any, U : Any, V : Any> combineToTriple(
        first: Observable<T>,
        second: Observable<U>,
        third: Observable<V>
    ): Observable<Triple<T, U, V>> =
        Observable.combineLatest(first, second, third, Function3 { a: T, b: U, c: V -> Triple(a, b, c) })
}

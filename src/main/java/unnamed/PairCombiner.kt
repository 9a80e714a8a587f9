package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.withLatestFrom

/** Pairs or triples each value of a source with the latest values of other streams. */
object PairCombiner {
    fun <T : Any, U : Any> withLatestPair(source: Observable<T>, other: Observable<U>): Observable<Pair<T, U>> =
        source.withLatestFrom(other)

    fun <T : Any, U : Any, V : Any> withLatestTriple(source: Observable<T>, second: Observable<U>, third: Observable<V>): Observable<Triple<T, U, V>> =
        source.withLatestFrom(second, third)
}

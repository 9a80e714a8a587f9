package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.withLatestFrom

/**
 * Pairs each item of a source with the latest item of another stream (withLatestFrom): items of
 * the source arriving before the other stream has emitted are dropped.
 */
object PairCombiner {
    fun <A : Any, B : Any> combine(source: Observable<A>, other: Observable<B>): Observable<Pair<A, B>> =
        source.withLatestFrom(other)
}

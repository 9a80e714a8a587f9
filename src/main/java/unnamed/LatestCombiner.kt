package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

/** The latest values of two or three streams, together, whenever any of them emits. */
object LatestCombiner {
    fun <T : Any, U : Any> combinePair(first: Observable<T>, second: Observable<U>): Observable<Pair<T, U>> =
        Observables.combineLatest(first, second)

    fun <T : Any, U : Any, V : Any> combineTriple(first: Observable<T>, second: Observable<U>, third: Observable<V>): Observable<Triple<T, U, V>> =
        Observables.combineLatest(first, second, third)
}

package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

/**
 * combineLatest of two or three streams into a Pair or Triple: emits once every source has
 * emitted, then on each emission of any source with the latest values of the others.
 */
object CombineLatestHelper {
    fun <A : Any, B : Any> combine(first: Observable<A>, second: Observable<B>): Observable<Pair<A, B>> =
        Observables.combineLatest(first, second)

    fun <A : Any, B : Any, C : Any> combine3(
        first: Observable<A>,
        second: Observable<B>,
        third: Observable<C>
    ): Observable<Triple<A, B, C>> = Observables.combineLatest(first, second, third)
}

/**
 * combineLatest of this stream with [other] into a Pair.
 */
fun <T : Any, R : Any> Observable<T>.combineLatest(other: Observable<R>): Observable<Pair<T, R>> =
    Observables.combineLatest(this, other)

package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * Each item of source paired with the latest item of other; source items that come before other
 * has emitted are dropped.
 */
fun <A : Any, B : Any> pairWithLatest(source: Observable<A>, other: Observable<B>): Observable<Pair<A, B>> =
    source.withLatestFrom(other) { a, b -> Pair(a, b) }

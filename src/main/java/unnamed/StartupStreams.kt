package unnamed

import io.reactivex.rxjava3.core.Observable

/** Each emission becomes Unit, so streams of any type can be merged or zipped as triggers. */
fun <T : Any> mapToUnit(source: Observable<T>): Observable<Unit> = source.map { }

/** Shares the source and hands its latest emission to every later subscriber. */
fun <T : Any> replayLatest(source: Observable<T>): Observable<T> = source.replay(1).autoConnect()

/** Subscribes to the source when run, logging any error; the result is not observed. */
fun <T : Any> fireAndForget(source: Observable<T>): Runnable = Runnable {
    source.subscribe({ }, { error -> Logger.recordException(error) })
}

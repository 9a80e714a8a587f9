package unnamed

import androidx.lifecycle.LiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.Observables
import java.util.concurrent.TimeUnit

/**
 * Merges current observable with [second] one and filters the merged pattern by [selector] predicate.
 * Result contains values from the current observable.
 */
fun <T : Any, U : Any> Observable<T>.filterWithSecond(second: Observable<U>,
                                          selector: (U) -> Boolean = { it is Boolean && it == true }): Observable<T> =
        Observables.combineLatest(this, second).filter {
            // Only pairs whose second value passes selector go through. The default passes a value
            // only when it is the Boolean true, so any other type is always dropped.
            selector(it.second)
        }.map { it.first }

/**
 * Shares observable instance, replaying the last [bufferSize] values, and tracks the number of subscribers.
 * When the last subscriber is removed, the shared stream resets for the next subscriber.
 */
/** Runs the source's work (subscription and the calls it makes) on the io scheduler. */
fun <T : Any> Observable<T>.applySchedulers(): Observable<T> = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T> Observable<T>.shareRefCount(bufferSize: Int = 1) =
        replay(bufferSize).refCount()

/**
 * Throttles values from the current stream by [windowDuration]
 * and propagates only first one arrived in the period.
 */
fun <T> Observable<T>.throttleFirstMillis(windowDuration: Long = 300L) =
        throttleFirst(windowDuration, TimeUnit.MILLISECONDS)

/**
 * Lets through the first click of each burst (taps within [windowDuration] ms, [throttleFirstMillis]'s window by default).
 */
fun <T> Observable<T>.throttleClicks(windowDuration: Long = 300L) = throttleFirstMillis(windowDuration)

/**
 * Ignores incoming values and map them into [Unit] object.
 */
fun <T> Observable<T>.mapToUnit(): Observable<Unit> = this.map { }

/**
 * Pairs each value of the current stream with the latest value of [other]; values arriving
 * before [other] has emitted are dropped.
 */
fun <T : Any, U : Any> Observable<T>.withLatestPair(other: Observable<U>): Observable<Pair<T, U>> =
        withLatestFrom(other, BiFunction { first: T, second: U -> Pair(first, second) })

/**
 * The values of the current stream that arrive while the latest value of [other] passes
 * [predicate]; values arriving before [other] has emitted are dropped.
 */
fun <T : Any, U : Any> Observable<T>.withValue(other: Observable<U>, predicate: (U) -> Boolean): Observable<T> =
        withLatestPair(other).filter { predicate(it.second) }.map { it.first }

/**
 * The values of the current stream that arrive while the latest value of [other] is true.
 */
fun <T : Any> Observable<T>.withValue(other: Observable<Boolean>): Observable<T> = withValue(other) { it }

/**
 * Pairs each value of [source] with the latest value of [other]; values of [source] arriving
 * before [other] has emitted are dropped.
 */
fun <T : Any, U : Any> pairWithLatest(source: Observable<T>, other: Observable<U>): Observable<Pair<T, U>> =
        source.withLatestPair(other)

/**
 * One upstream subscription shared by all subscribers while any is subscribed; nothing is
 * replayed to late subscribers.
 */
fun <T : Any> Observable<T>.shared(): Observable<T> = share()

/**
 * combineLatest of the current stream with [other] into a Pair.
 */
fun <T : Any, U : Any> Observable<T>.combineWith(other: Observable<U>): Observable<Pair<T, U>> = combineLatest(other)

/**
 * One upstream subscription shared by all subscribers, replaying the last value to late ones.
 */
fun <T : Any> Observable<T>.shareReplay(): Observable<T> = shareRefCount()

fun <T : Any> Observable<T>.toUnit(): Observable<Unit> = mapToUnit()

/**
 * LiveData fed by the current stream on the main thread while it has active observers.
 */
fun <T : Any> Observable<T>.toLiveData(): LiveData<T> = object : LiveData<T>() {
    private var subscription: Disposable? = null

    override fun onActive() {
        subscription = observeOn(AndroidSchedulers.mainThread()).subscribe { value = it }
    }

    override fun onInactive() {
        subscription?.dispose()
    }
}

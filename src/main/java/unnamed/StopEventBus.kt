package unnamed

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The stop screen's events (StopViewModel posts StopIdChanged when its stop id changes).
 */
class StopEventBus {
    private val events = PublishSubject.create<Any>()

    fun post(event: Any) = events.onNext(event)
}

/** The selected stop's id changed. */
object StopIdChanged

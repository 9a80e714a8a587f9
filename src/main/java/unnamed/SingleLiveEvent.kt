package unnamed

import android.util.Log
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer as Observer2
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val tag: String = "SingleLiveEvent"

    /**
     * Shared by all observers, so whichever observer clears it first is the only one notified.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleHolder, observer: Observer2<in T>) {
        if (hasObservers()) {
            Log.w(tag, "Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver a value only if it was set since the last delivery
        super.observe(owner,
            { t ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            } )
    }

    /**
     * The flag is set before dispatch so the wrapped observer sees it; null values count as events
     * too.
     */
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * An event that carries nothing (every caller's event is a SingleLiveEvent<Unit>): observers
     * get Unit, since lifecycle's Observer takes no null.
     */
    @Suppress("UNCHECKED_CAST")
    fun sendNull() {
        setValue(Unit as T)
    }

    /** Posts [value] to the observer (null too). */
    fun show(value: T?) {
        postValue(value)
    }
}

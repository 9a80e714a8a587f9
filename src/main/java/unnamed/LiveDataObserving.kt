package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData

/** A LiveData read with a fallback value for as long as it holds none. */
class LiveDataObservable<T>(private val source: LiveData<T>, private val fallback: T?) {
    /**
     * One observer for the owner's lifecycle: it gets the current value (the fallback while the
     * source has none) once the owner is started, then each new value.
     */
    fun observeOnce(owner: LifecycleOwner, onChanged: (T?) -> Unit) {
        val values = MediatorLiveData<T?>()
        values.value = source.value ?: fallback
        values.addSource(source) { values.value = it }
        values.observe(owner) { onChanged(it) }
    }
}

fun <T> LiveData<T>.asObservable(fallback: T?) = LiveDataObservable(this, fallback)

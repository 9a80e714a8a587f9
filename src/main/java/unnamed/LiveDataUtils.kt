package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Sets the value of a LiveData that a screen contract exposes read-only. */
object LiveDataUtils {

    @JvmStatic
    fun <T> setValue(liveData: LiveData<T>, value: T) {
        (liveData as MutableLiveData<T>).value = value
    }
}

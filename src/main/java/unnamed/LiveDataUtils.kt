package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Sets the value of a LiveData that a screen contract exposes read-only. */
object LiveDataUtils {

    @JvmStatic
    fun <T> setValue(liveData: LiveData<T>, value: T) {
        (liveData as MutableLiveData<T>).value = value
    }

    /** Sets the value on the main thread, posts it from any other. */
    @JvmStatic
    fun <T> setValueSafely(liveData: MutableLiveData<T>, value: T) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}

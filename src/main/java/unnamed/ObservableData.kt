package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Live data that any thread may publish to; observers get the value on the main thread.
 */
class ObservableData<T> : MutableLiveData<T>() {
    fun post(value: T) {
        postValue(value)
    }
}

package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The live data without its first count values (the one it holds now counts first).
 */
fun <T> LiveData<T>.skip(count: Int): LiveData<T> {
    val result = MediatorLiveData<T>()
    var skipped = 0
    result.addSource(this) { if (skipped < count) skipped++ else result.value = it }
    return result
}

package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The live data without its first count values, the one it holds now counting first; holding none yet, it skips none
 * (the first value that comes is already a fresh one).
 */
fun <T> LiveData<T>.skip(count: Int): LiveData<T> {
    val result = MediatorLiveData<T>()
    var skipped = if (isInitialized) 0 else count
    result.addSource(this) { if (skipped < count) skipped++ else result.value = it }
    return result
}

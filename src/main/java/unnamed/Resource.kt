package unnamed

/**
 * One load of T: under way, done with its data, or failed.
 */
sealed class Resource<out T> : BaseState()

object Loading : Resource<Nothing>()

class Success<out T>(val data: T) : Resource<T>()

class Error(val throwable: Throwable?) : Resource<Nothing>()

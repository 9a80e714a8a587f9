package unnamed

import java.io.Closeable

/**
 * Holds the use cases that follow a lifecycle: resumed, paused and closed together.
 */
open class UseCaseHolder {

    interface UseCase : Closeable {
        fun resume()

        fun pause()
    }

    private val held = ArrayList<UseCase>()

    fun useCases(): List<UseCase>? = held
}

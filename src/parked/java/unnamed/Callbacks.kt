/*
 * Holds an optional close callback that takes a value of type T.
 */
package unnamed

data class Callbacks<T>(
    val onClose: Callback<T, Unit>? = null
)

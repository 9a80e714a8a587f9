/*
 * Wraps a Throwable as a Px2 result for any type T.
 */
package unnamed

class ReadFailure<T>(
    val readException: Throwable
) : Px2<T>()

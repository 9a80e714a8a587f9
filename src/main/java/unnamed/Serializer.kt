/*
 * Contract for turning a T into and out of byte streams in suspending calls, together with a
 * default value.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface Serializer<T> {

    suspend fun readFrom(input: InputStream): T

    @Throws(IOException::class)
    suspend fun writeTo(t: T, output: OutputStream)

    val defaultValue: T
}

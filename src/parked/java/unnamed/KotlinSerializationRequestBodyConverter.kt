/*
 * Turns a value into an OkHttp request body. It delegates to the given Serializer with its stored
 * media type and serialization strategy.
 */
package unnamed

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody

internal class KotlinSerializationRequestBodyConverter<T>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: Serializer
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        return serializer.toRequestBody(contentType, saver, value)
    }
}

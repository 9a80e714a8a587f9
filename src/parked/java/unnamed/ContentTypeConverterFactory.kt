/*
 * Builds request and response body converters for whatever Type is requested by asking the
 * FormatSerializer for a loader of that type. Request bodies are also tagged with the fixed
 * contentType given at construction.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import unnamed.Converter
import unnamed.Retrofit
import java.lang.reflect.Type

class ContentTypeConverterFactory(
    private val contentType: MediaType,
    private val serializer: FormatSerializer,
) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> {

        // Neither method declines a type; each returns a converter for any type it is asked about.
        val loader = serializer.serializer(type)

        return KotlinSerializationRequestBodyConverter(
            contentType,
            loader,
            serializer
        )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> {

        val loader = serializer.serializer(type)

        // The response side needs no media type, only the loader and the serializer.
        return KotlinSerializationResponseBodyConverter(
            loader,
            serializer
        )
    }
}

package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.ChargeAction.JsonString
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Keeps a JSON value as its text: an object or array is kept as written, a string by its content.
 * The text is written back as a JSON string.
 */
object JsonStringSerializer : KSerializer<JsonString> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): JsonString {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        return JsonString(if (element is JsonPrimitive && element.isString) element.content else element.toString())
    }

    override fun serialize(encoder: Encoder, value: JsonString) {
        encoder.encodeString(value.value)
    }
}

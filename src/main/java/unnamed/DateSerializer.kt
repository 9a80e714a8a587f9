/*
 * kotlinx serializer for Date as a single string: serialize writes the instant in UTC with a "Z"
 * suffix, and deserialize accepts any offset and converts it to the same instant.
 */
package unnamed

import java.time.Instant
import java.time.OffsetDateTime
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes a Date as an ISO-8601 timestamp with offset, e.g. "2024-05-01T10:15:30Z".
 */
object DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("unnamed.DateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        // Instant.toString leaves out fractional seconds when they are zero and writes them
        // otherwise.
        encoder.encodeString(value.toInstant().toString())
    }

    /**
     * Text without an offset throws DateTimeParseException.
     */
    override fun deserialize(decoder: Decoder): Date =
        Date.from(OffsetDateTime.parse(decoder.decodeString()).toInstant())
}

/*
 * Exposes a static unpack that returns its argument unchanged.
 */
package unnamed

@EnvelopeUShort
object PackedValueHelper {
    @JvmStatic
    fun unpack(packedValue: Int): Int = packedValue
}

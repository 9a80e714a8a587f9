/*
 * Builds context receiver names by appending an index, so 2 gives "$context_receiver_2", and turns
 * every character that is neither a letter nor a digit into an underscore.
 */
package unnamed

object NameUtils {
    val UNSAFE_CHARS_PATTERN = Regex("[^\\p{L}\\p{Digit}]")
    val CONTEXT_RECEIVER_PREFIX: String = "\$context_receiver"

    @JvmStatic
    fun contextReceiverName(index: Int): DescriptorName {
        return DescriptorName.identifier("${CONTEXT_RECEIVER_PREFIX}_$index")
    }

    @JvmStatic
    fun sanitizeName(name: String): String =
            name.replace(UNSAFE_CHARS_PATTERN, "_")
}

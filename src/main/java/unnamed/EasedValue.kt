/*
 * Sealed base pairing a fixed value with a replaceable easing mapper.
 */
package unnamed

internal sealed class EasedValue<T>(
    val value: T,
    var easing: FractionMapper
)

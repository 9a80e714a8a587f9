/*
 * Wraps one fixed Boolean as an immutable ValueHolder value.
 */
package unnamed

internal class BooleanState(override val value: Boolean) : ValueHolder<Boolean>

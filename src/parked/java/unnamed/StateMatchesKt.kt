/*
 * True when the type's constructor is a PendingState.
 */
package unnamed

internal val KotlinType.isPendingState: Boolean get() = constructor is PendingState

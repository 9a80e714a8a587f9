package unnamed

/**
 * A payload LifecycleObserving delivers (written from it; no member is read), and the base
 * NullArgBase extends, passing null to it.
 */
open class NullableBase(value: Any?)

/*
 * Subclass of NullableBase that always passes null to its constructor.
 */
package unnamed

open class NullArgBase : NullableBase(null)

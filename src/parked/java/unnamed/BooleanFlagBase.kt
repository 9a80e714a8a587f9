/*
 * Flag whose isEnabled returns isDefaultEnabled, false unless a subclass overrides it.
 */
package unnamed

abstract class BooleanFlagBase : FlagDescriptor() {
    open val isDefaultEnabled: Boolean
        get() = false

    override fun isEnabled(): Boolean = isDefaultEnabled
}

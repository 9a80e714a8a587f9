/*
 * Interface extending ClassDescriptorHolder that reports through isReady whether it is ready.
 */
package unnamed

internal interface Checkable : ClassDescriptorHolder {

    fun isReady(): Boolean
}

/*
 * Adds a nullable value of any type to ValueHolderBase's members.
 */
package unnamed

internal interface ValueHolder4 : ValueHolderBase {
    val value: Any?
}

/*
 * Declares an open class that adds no members to its superclass.
 */
package unnamed

open class CollectionBase : kotlin.collections.c()

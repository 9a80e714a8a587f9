/*
 * Declares an empty internal interface that types can implement.
 */
package unnamed

internal interface MarkerInterface

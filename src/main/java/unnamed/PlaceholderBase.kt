/*
 * Declares an empty sealed class; subclasses must share its package and module.
 */
package unnamed

sealed class PlaceholderBase

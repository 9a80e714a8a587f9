/*
 * Combines BaseScrollCallbacks and ScrollCallbacksExtension into one type, adding no members.
 */
package unnamed

internal interface LazyScrollCallbacks : BaseScrollCallbacks, ScrollCallbacksExtension

/*
 * Holds optional read and write callbacks on Any, both null by default.
 */
package unnamed

class ObserverPair(val readObserver: ((Any) -> Unit)? = null, val writeObserver: ((Any) -> Unit)? = null)

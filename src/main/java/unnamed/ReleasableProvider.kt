/*
 * Hands out Releasable handles through acquire; each handle is given back by calling its release
 * method.
 */
package unnamed

interface ReleasableProvider {

    interface Releasable {
        fun release()
    }

    fun acquire():Releasable
}

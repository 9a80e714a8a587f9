/*
 * Callback with one no-argument action that implementers run from perform.
 */
package unnamed

interface ActionCallback2 {
    fun perform()
}

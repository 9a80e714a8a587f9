/*
 * A two-call contract: start() begins a component's work and stop() ends it.
 */
package unnamed

interface Startable {
    fun start()
    fun stop()
}

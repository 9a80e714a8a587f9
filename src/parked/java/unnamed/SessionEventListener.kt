/*
 * Callback interface through which SessionEvent objects are delivered.
 */
package unnamed

interface SessionEventListener {
    fun onSessionEvent(sessionEvent: SessionEvent)
}

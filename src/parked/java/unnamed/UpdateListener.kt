/*
 * Pointer input handler that adds a no-argument onUpdate callback.
 */
package unnamed

interface UpdateListener : PointerInputHandler {

    fun onUpdate()
}

/*
 * Receives the navigation map camera's new state.
 */
package unnamed

interface CameraStateChangedListener {
    fun onCameraStateChanged(cameraState: CameraState)
}

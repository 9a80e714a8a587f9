package unnamed

/**
 * The navigation map camera: the whole route, or following the driver.
 */
enum class CameraState {
    OVERVIEW,
    FOLLOW
}

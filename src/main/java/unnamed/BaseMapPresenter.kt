package unnamed

/** Camera defaults shared by the app's map screens. */
object BaseMapPresenter {
    /** Zoom used when a map has no camera position of its own yet. */
    const val defaultZoom: Float = 13f
}

package unnamed

/** The scroll offset (px) past which a list's app bar is raised. */
object ScrollSettings {
    fun threshold(): Int = 0
}

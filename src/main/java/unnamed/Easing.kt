package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing

/** The design system's easing curves. */
object Easing {
    /** The curve of fades in and out. */
    fun fadeEasing(): androidx.compose.animation.core.Easing = FastOutSlowInEasing
}

package unnamed

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/** The easing of the design system's show/hide fades (GettAnimatedVisibility): Material's standard curve. */
val visibilityEasing: Easing = FastOutSlowInEasing

package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/** The settings screens slide in from the end and back out to it. */
object SettingsTransitions {
    private val slideIn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) }
    private val slideOut: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start) }
    private val slideBackIn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End) }
    private val slideBackOut: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End) }

    fun enter() = slideIn
    fun exit() = slideOut
    fun popEnter() = slideBackIn
    fun popExit() = slideBackOut
}

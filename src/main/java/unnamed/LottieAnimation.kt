/*
 * Wraps the Lottie Compose player for raw resources: the composition is loaded and remembered per
 * resource, and playback repeats forever.
 */
package unnamed

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/** Plays the Lottie animation of the raw resource [rawRes] over and over. */
@Composable
fun LottieAnimation(modifier: Modifier = Modifier, @RawRes rawRes: Int) {
    // Delegated state that stays null until the resource has loaded.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    // Fully qualified so the call reaches the library's composable, not this same-named function.
    com.airbnb.lottie.compose.LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever
    )
}

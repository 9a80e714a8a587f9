/*
 * Draws a full-screen loading overlay: an outer box that fills the screen with the theme
 * background, padded by the system bar insets, holds a surface-coloured layer at half alpha and a
 * 64dp Lottie animation centred on top. Both layers apply disableClickAndRipple.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.disableClickAndRipple

/**
 * Children of a Box are drawn in the order they are declared, so the animation is painted above
 * the translucent layer.
 */
@Composable
fun ProgressLoadingDialog() {
    // Fullscreen overlay
    Box(
        modifier = Modifier
            .fillMaxSize()
            .disableClickAndRipple()
            .background(AppTheme.colors.background)
            // window insets padding
            .systemBarsPadding()
    ) {

        // Covers the background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .disableClickAndRipple()
                .background(AppTheme.colors.surface.copy(0.5f))
        )

        // Loading animation
        LottieAnimation(
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.Center),
            rawRes = R.raw.mask_animation
        )

    }
}

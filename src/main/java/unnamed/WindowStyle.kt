package unnamed

import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat as WindowInsetsHelper
import com.veldevia.gettdesign.R

/** Updates the light status bars to achieve light background. */
fun Window.setLightStatusBars(isLight: Boolean) {
    // A light appearance draws dark icons on the status bar.
    WindowInsetsHelper.getInsetsController(this, decorView).setAppearanceLightStatusBars(isLight)
}

/** Updates the light navigation bars to achieve light background. */
fun Window.setLightNavigationBars(isLight: Boolean) {
    WindowInsetsHelper.getInsetsController(this, decorView).setAppearanceLightNavigationBars(isLight)
}

/** Enables edge-to-edge and tints the system bars with the theme's base background. */
@Suppress("DEPRECATION")
fun ComponentActivity.enableEdgeToEdgeWithTheme() {
    // This must run first, because enableEdgeToEdge sets its own bar colours and appearance. The
    // assignments below override them.
    this.enableEdgeToEdge()
    window.navigationBarColor =
        getAttrColor(
            R.attr.backgroundBase
        )
    window.statusBarColor =
        getAttrColor(
            R.attr.backgroundBase
        )
    // Dark icons are forced on both bars regardless of the colour resolved above.
    window.setLightNavigationBars(true)
    window.setLightStatusBars(true)
}

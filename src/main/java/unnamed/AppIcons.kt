package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

/** The design system's icons. */
object AppIcons {
    val back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    val backArrow: IconPainter = back
}

/** An icon of the design system, as the app bars draw it. */
typealias IconPainter = ImageVector

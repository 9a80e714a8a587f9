/*
 * Maps each background style to an ARGB colour in two directions, default and inverse, either
 * reading a theme attribute through context.getAttrColor or returning transparent. The two
 * resolvers mirror each other for the edge styles. BackgroundBaseTransparentTop gives the base
 * colour by default and transparent when inverted, and BackgroundBaseTransparentBottom does the
 * reverse.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.veldevia.gettdesign.R

sealed class BackgroundStyle {

    /**
     * In default resolution, the base and top-transparent styles give backgroundBase, the
     * bottom-transparent, grouped-inverse and Transparent styles give transparent, and elevation
     * gives its own attribute.
     */
    fun resolveDefaultColor(
        context: Context
    ): Int = when {
        // Default shares this branch with BackgroundBase, so the two resolve identically in both
        // methods.
        this == BackgroundBase || this == Default -> {
            context.getAttrColor(R.attr.backgroundBase)
        }

        this == BackgroundBaseTransparentTop -> {
            context.getAttrColor(R.attr.backgroundBase)
        }

        this == BackgroundBaseTransparentBottom -> {
            Color.Transparent.toArgb()
        }

        // The grouped-inverse style only reads its own attribute in resolveInverseColor.
        this == BackgroundGroupedInverse -> {
            Color.Transparent.toArgb()
        }

        this == Transparent -> {
            Color.Transparent.toArgb()
        }

        this == BackgroundElevation -> {
            context.getAttrColor(R.attr.backgroundElevation)
        }

        else -> {
            // Branches compare by equality, not by type, so an unlisted subclass compiles and then
            // throws here at runtime.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Inverse resolution swaps the top and bottom transparent styles and gives
     * BackgroundGroupedInverse its backgroundGroupedInverse attribute.
     */
    fun resolveInverseColor(
        context: Context
    ): Int = when {
        this == BackgroundBase || this == Default -> {
            context.getAttrColor(R.attr.backgroundBase)
        }

        this == BackgroundBaseTransparentTop -> {
            Color.Transparent.toArgb()
        }

        this == BackgroundBaseTransparentBottom -> {
            context.getAttrColor(R.attr.backgroundBase)
        }

        this == BackgroundGroupedInverse -> {
            context.getAttrColor(R.attr.backgroundGroupedInverse)
        }

        this == Transparent -> {
            Color.Transparent.toArgb()
        }

        this == BackgroundElevation -> {
            context.getAttrColor(R.attr.backgroundElevation)
        }

        else -> {
            throw NoWhenBranchMatchedException()
        }
    }

    /** A screen's own default: the base background. */
    data object Default : BackgroundStyle()

    data object Transparent : BackgroundStyle()

    data object BackgroundBase : BackgroundStyle()

    data object BackgroundBaseTransparentTop : BackgroundStyle()

    data object BackgroundBaseTransparentBottom : BackgroundStyle()

    data object BackgroundGroupedInverse : BackgroundStyle()

    data object BackgroundElevation : BackgroundStyle()
}

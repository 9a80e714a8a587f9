package unnamed

import android.content.Context
import com.veldevia.gettdesign.R

sealed class BackgroundStyle {

    /**
     * BackgroundBaseTransparentBottom, BackgroundGroupedInverse and Transparent use the theme
     * source color here; the others read a theme attribute.
     */
    fun resolveDefaultColor(
        context: Context
    ): Int = when {
        this == BackgroundBase -> {
            context.getAttrColorOrDefault(R.attr.backgroundBase)
        }

        this == BackgroundBaseTransparentTop -> {
            context.getAttrColorOrDefault(R.attr.backgroundBase)
        }

        this == BackgroundBaseTransparentBottom -> {
            ColorConverter.toColorInt(ColorConstants.themeSource.color)
        }

        this == BackgroundGroupedInverse -> {
            ColorConverter.toColorInt(ColorConstants.themeSource.color)
        }

        this == Transparent -> {
            ColorConverter.toColorInt(ColorConstants.themeSource.color)
        }

        this == BackgroundElevation -> {
            context.getAttrColorOrDefault(R.attr.backgroundElevation)
        }

        else -> {
            // Reached only by a subclass with no branch above; the equality checks let the
            // compiler accept a missing case.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Top and bottom swap relative to the default color: top uses the theme source color, bottom
     * uses backgroundBase.
     */
    fun resolveInverseColor(
        context: Context
    ): Int = when {
        this == BackgroundBase -> {
            context.getAttrColorOrDefault(R.attr.backgroundBase)
        }

        this == BackgroundBaseTransparentTop -> {
            ColorConverter.toColorInt(ColorConstants.themeSource.color)
        }

        this == BackgroundBaseTransparentBottom -> {
            context.getAttrColorOrDefault(R.attr.backgroundBase)
        }

        this == BackgroundGroupedInverse -> {
            // Unlike the default color, the inverse color reads its own attribute.
            context.getAttrColorOrDefault(R.attr.backgroundGroupedInverse)
        }

        this == Transparent -> {
            ColorConverter.toColorInt(ColorConstants.themeSource.color)
        }

        this == BackgroundElevation -> {
            context.getAttrColorOrDefault(R.attr.backgroundElevation)
        }

        else -> {
            throw NoWhenBranchMatchedException()
        }
    }

    data object Transparent : BackgroundStyle()

    data object BackgroundBase : BackgroundStyle()

    data object BackgroundBaseTransparentTop : BackgroundStyle()

    data object BackgroundBaseTransparentBottom : BackgroundStyle()

    data object BackgroundGroupedInverse : BackgroundStyle()

    data object BackgroundElevation : BackgroundStyle()
}

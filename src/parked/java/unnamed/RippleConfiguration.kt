/*
 * Value pair of ripple color, defaulting to ThemeSource.unspecified(), and optional alpha.
 */
package unnamed

internal data class RippleConfiguration(
    val color: ColorConstants = ColorConstants.ThemeSource.unspecified(),
    val rippleAlpha: RippleAlpha? = null
)

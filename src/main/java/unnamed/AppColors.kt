/*
 * Holds one fixed palette as Compose ARGB colours. Most names are aliases that copy another
 * property's value, so changing a base colour changes every alias declared from it.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The colours of the design system's light theme, read through [AppTheme.colors] (also
 * [AppTheme.colorPalette]).
 */
class AppColors {
    /**
     * Property initializers run top to bottom, so an alias must stay below the property it copies.
     */
    val textPrimary = Color(0xFF000000)
    val textSecondary = Color(0xFF6B6B6B)
    val surface = Color(0xFFFFFFFF)
    val onSurface = Color(0xFF000000)
    val background = Color(0xFFFFFFFF)
    val surfaceBackground = Color(0xFFF2F2F2)
    val contentBackground = Color(0xFFFFFFFF)
    val backgroundPrimary = Color(0xFFFFFFFF)
    val backgroundSecondary = Color(0xFFF2F2F2)
    /**
     * Alpha 0x99 is 153 of 255, about 60% opaque black.
     */
    val backgroundOverlay = Color(0x99000000)
    val primary = Color(0xFFFFC800)
    val iconPrimary = Color(0xFF8A8A8A)
    val textTertiary = Color(0xFF9E9E9E)
    val gray = Color(0xFF9E9E9E)
    val white = Color(0xFFFFFFFF)
    /**
     * Alpha 0, so nothing is drawn.
     */
    val transparent = Color(0x00000000)

    fun bg1() = background
    fun text1() = textPrimary
    fun text2() = textSecondary
    /**
     * Repeats textTertiary's literal rather than reading it, so changing textTertiary leaves text3
     * as it is.
     */
    fun text3() = Color(0xFF9E9E9E)
    fun accent() = Color(0xFFFFC800)
    fun error() = Color(0xFFE02020)
    fun hintText() = textTertiary
    /**
     * As a function it reads iconSecondary at call time, after construction, so it may refer to a
     * property declared further down.
     */
    fun iconTint() = iconSecondary
    val bg = surfaceBackground
    val outline = Color(0xFFE0E0E0)
    val divider = outline
    val border = outline
    val iconSecondary = Color(0xFF6B6B6B)
    val iconInteractive = Color(0xFF0A84FF)
    val primaryPress = textSecondary
    val onBackground = textPrimary
    val onSurfaceVariant = textSecondary
    val switchCheckedThumb = white
    val switchCheckedTrack = Color(0xFF00A36C)
    val switchUncheckedThumb = white
    val switchUncheckedTrack = gray
    val chipBackground = surfaceBackground
    val chipSelectedBackground = primary
    val chipContent = textPrimary
    val chipIcon = textPrimary
    val chipUnselectedText = textSecondary
    val contentColor = iconSecondary
    val TextPrimaryOnDark = white
    val placeholderColor = textTertiary
    val iconColor = iconPrimary
    val textButton = textPrimary
    val secondaryLow = surfaceBackground
    /**
     * Same yellow as primary but from a separate literal in accent(), so changing primary does not
     * change accent, textAccent or accent().
     */
    val accent = accent()
    val disabled = Color(0xFFBDBDBD)
    val textOnAccent = textPrimary
    val textAccent = accent
    val surfaceColor = surfaceBackground
    val onSurfaceDisabled = disabled
    val titleEnabled = textPrimary
    val titleDisabled = textTertiary
    val contentPrimary = textPrimary
    val contentSecondary = textSecondary
    val contentInverse = white
    /**
     * Reads error() once at construction, so contentCritical holds the same red.
     */
    val contentCritical = error()
}

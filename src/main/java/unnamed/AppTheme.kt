package unnamed

/** The design system's theme: its colours and text styles. */
object AppTheme {
    val colors = AppColors()
    val colorPalette get() = colors
    val typography = AppTypography()
}

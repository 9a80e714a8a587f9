/*
 * Builds a filled close (X) vector icon the first time closeIcon is read and keeps it in a
 * file-level cache, so later reads return the same instance. The shape is one closed outline drawn
 * around both diagonal bars in a 24 by 24 viewport. It is filled with a solid brush in the theme's
 * fill colour.
 */
package unnamed

private var closeIconCache: VectorIcon? = null

/**
 * Filled close (X) icon, built on first use and cached afterwards.
 */
val CloseIcons.closeIcon: VectorIcon get() {
    val cached = closeIconCache
    if (cached != null) {
        return cached
    }
    val defaultWidth = 24.dp
    val defaultHeight = 24.dp
    val viewportWidth = 24.0f
    val viewportHeight = 24.0f
    val name = "Filled.Close"
    val strokeLineWidth = 1.0f
    val strokeLineJoin = LineJoin.defaultJoin
    val strokeLineMiter = 1.0f
    val pathFillType = defaultFillType
    val fillAlpha = 1.0f
    val strokeAlpha = 1.0f
    val strokeLineCap = LineCap.defaultCap
    val builderB = VectorIcon.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, autoMirror = false)
    val pathBuilder = IconPathBuilder()
    // Twelve points go around the X. Each bar's end corners sit 1.41 units in from the 5 and 19
    // edges, and the arms meet 1.41 units from the centre (12, 12).
    pathBuilder.moveTo(19.0f, 6.41f)
    pathBuilder.lineTo(17.59f, 5.0f)
    pathBuilder.lineTo(12.0f, 10.59f)
    pathBuilder.lineTo(6.41f, 5.0f)
    pathBuilder.lineTo(5.0f, 6.41f)
    pathBuilder.lineTo(10.59f, 12.0f)
    pathBuilder.lineTo(5.0f, 17.59f)
    pathBuilder.lineTo(6.41f, 19.0f)
    pathBuilder.lineTo(12.0f, 13.41f)
    pathBuilder.lineTo(17.59f, 19.0f)
    pathBuilder.lineTo(19.0f, 17.59f)
    pathBuilder.lineTo(13.41f, 12.0f)
    pathBuilder.close()
    val pathData = pathBuilder.nodes
    val pathFillType2 = pathFillType
    val name2 = ""
    val strokeLineWidth2 = strokeLineWidth
    val strokeAlpha2 = strokeAlpha
    val strokeLineMiter2 = strokeLineMiter
    val strokeLineJoin2 = strokeLineJoin
    val builder2 = builderB.addPath(pathData, pathFillType2, name2, SolidColorBrush(ColorConstants.ThemeSource.fillColor()), fillAlpha, null, strokeAlpha2, strokeLineWidth2, strokeLineCap, strokeLineJoin2, strokeLineMiter2).build()
    // It is stored before returning so that the next read takes the early return above.
    closeIconCache = builder2
    return builder2
}

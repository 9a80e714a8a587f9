/*
 * Builds a 24×24 right-pointing chevron ImageVector on first access and caches it in a
 * file-private variable, so later reads return that same instance. Because autoMirror is true, it
 * flips in right-to-left layouts.
 */
package unnamed

@Suppress("ObjectPropertyName")
private var _keyboardArrowRight: ImageVector? = null

val Icons.AutoMirrored.Filled.keyboardArrowRight: ImageVector
    get() {
        if (_keyboardArrowRight != null) {
            return _keyboardArrowRight!!
        }
        _keyboardArrowRight = ImageVector.Builder(
            name = "AutoMirrored.Filled.KeyboardArrowRight",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = true
        ).path(
            name = "",
            fill = SolidColor(Color.Black),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 1.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // The outline runs to the inner point (13.17,12), up to (10,6), out to the tip
            // (16,12), down to (10,18) and back to the start.
            moveTo(8.59f, 16.59f)
            lineTo(13.17f, 12.0f)
            lineTo(8.59f, 7.41f)
            lineTo(10.0f, 6.0f)
            lineToRelative(6.0f, 6.0f)
            lineToRelative(-6.0f, 6.0f)
            lineToRelative(-1.41f, -1.41f)
            close()
        }.build()

        return _keyboardArrowRight!!
    }

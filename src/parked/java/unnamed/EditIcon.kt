/*
 * Lazily builds the filled Edit vector image on first access and caches it in the file-private
 * _edit. Later reads return that same instance without rebuilding the path.
 */
package unnamed

val FilledIcons.Edit: VectorImage
    get() {
        if (_edit != null) {
            return _edit!!
        }
        // A 24 by 24 viewport at a 24dp default size maps one path unit to one dp. The path has
        // two closed subpaths drawn with a solid black fill.
        _edit = VectorImage.Builder(name = "Filled.Edit", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false).addPath(
                PathDataBuilder().apply {
                    moveTo(3.0f, 17.25f)
                    verticalLineTo(21.0f)
                    horizontalLineToRelative(3.75f)
                    lineTo(17.81f, 9.94f)
                    lineToRelative(-3.75f, -3.75f)
                    lineTo(3.0f, 17.25f)
                    close()
                    moveTo(20.71f, 7.04f)
                    curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                    lineToRelative(-2.34f, -2.34f)
                    curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                    lineToRelative(-1.83f, 1.83f)
                    lineToRelative(3.75f, 3.75f)
                    lineToRelative(1.83f, -1.83f)
                    close()
                }.getNodes(), defaultFillType, "", SolidBrush(ColorValue.Black), 1.0f, null, 1.0f,
                1.0f, LineCap.Butt, LineJoin.Bevel, 1.0f).build()
        return _edit!!
    }

/**
 * Stays null until the first getter call and is never reset afterwards.
 */
private var _edit: VectorImage? = null

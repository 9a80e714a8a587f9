/*
 * Builds, interpolates and resolves text styles. lerpTextStyle calls two helpers with the same
 * fraction on matching parts of start and stop, then passes both results to t.
 * resolveTextDirection maps Content and Unspecified onto the layout direction.
 */
package unnamed

import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.SpanStyleKt
import androidx.compose.ui.text.k
import androidx.compose.ui.text.t
import androidx.compose.ui.unit.LayoutDirection

fun platformTextStyle(
    spanStyle: PlatformSpanStyle?,
    paragraphStyle: PlatformParagraphStyle?
): PlatformTextStyle? = createPlatformTextStyle(spanStyle, paragraphStyle)

/**
 * Returns null instead of an object when both inputs are null. One non-null part is enough for the
 * factory to be called.
 */
fun createPlatformTextStyle(
    spanStyle: PlatformSpanStyle?,
    paragraphStyle: PlatformParagraphStyle?
): PlatformTextStyle? =
    if (spanStyle == null && paragraphStyle == null) null
    else PlatformTextStyleFactory.create(spanStyle, paragraphStyle)

fun lerpTextStyle(start: t, stop: t, fraction: Float): t {
    val spanStyle =
        SpanStyleKt.c(
            start.N(),
            stop.N(),
            fraction
        )
    val paragraphStyle =
        k.b(
            start.M(),
            stop.M(),
            fraction
        )

    return t(
        spanStyle,
        paragraphStyle
    )
}

/**
 * Resolves the span style defaults and resolves the paragraph style against the
 * [LayoutDirection]; the platform style is kept as it is.
 */
fun t.resolveSpanStyleDefaults(
    layoutDirection: LayoutDirection
): t {
    val newSpanStyle = SpanStyleKt.h(y())

    // The value of w() is passed through unchanged. Only the first two arguments are recomputed,
    // the second from v() and layoutDirection.
    val newSpanStyleResolved = t(
        newSpanStyle,
        k.e(v(), layoutDirection),
        w()
    )

    return newSpanStyleResolved
}

/**
 * Resolves [TextDirection.Content] and [TextDirection.Unspecified] against [layoutDirection];
 * any other text direction is returned unchanged.
 */
fun resolveTextDirection(layoutDirection: LayoutDirection, textDirection: TextDirection): TextDirection {
    // For example, Content under Rtl becomes ContentOrRtl and Unspecified under Ltr becomes Ltr.
    // Explicit Ltr or Rtl and all other values pass through even when they differ from the layout.
    return when (textDirection) {
        TextDirection.Content -> when (layoutDirection) {
            LayoutDirection.Ltr -> TextDirection.ContentOrLtr
            LayoutDirection.Rtl -> TextDirection.ContentOrRtl
        }
        TextDirection.Unspecified -> when (layoutDirection) {
            LayoutDirection.Ltr -> TextDirection.Ltr
            LayoutDirection.Rtl -> TextDirection.Rtl
        }
        else -> textDirection
    }
}

/*
 * Exposes internal wrappers around private text helpers. One helper attaches a LastLineOffsetSpan
 * to the last character of the text. Another finds the first layout line past a height limit. A
 * third decides whether a style needs an ellipsis. The remaining helpers map Compose paragraph
 * option values to integer constants. Each mapper compares the input against known values in
 * order, and any unmatched input yields 0.
 */
package unnamed

import android.os.Build
import android.text.Spannable
import android.text.SpannableString

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.platform.extensions.w

/**
 * Attaches a [LastLineOffsetSpan] to the last character unless one is already attached.
 *
 * @return the provided charSequence, as a spannable when it is not empty
 */
internal fun CharSequence.attachEllipsisSpanCompat(): CharSequence =
    attachEllipsisSpan(this)

/**
 * Returns the index of the first line past [maxHeight], or the line count if there is none.
 */
internal fun uH2.findLineIndexCompat(maxHeight: Int): Int =
    findLineIndex(this, maxHeight)

/**
 * True only when ellipsis is requested, the style's q() matches neither excluded value, and its
 * z() matches none of the three excluded values.
 */
internal fun TextStyle.needsEllipsisCompat(ellipsis: Boolean): Boolean =
    needsEllipsis(this, ellipsis)

// region Paragraph
internal fun toTextAlignCompat(align: Int) = toTextAlign(align)
internal fun toBreakStrategyCompat(breakStrategy: Int) = toBreakStrategy(breakStrategy)
internal fun toHyphensCompat(hyphens: Int) = toHyphens(hyphens)
internal fun toLineBreakStrictnessCompat(lineBreakStrictness: Int) =
    toLineBreakStrictness(lineBreakStrictness)

internal fun toLineBreakWordStyleCompat(lineBreakWordStyle: Int) =
    toLineBreakWordStyle(lineBreakWordStyle)

internal fun toWordBreakCompat(value: Int) = toWordBreak(value)
// endregion Paragraph

private fun attachEllipsisSpan(text: CharSequence): CharSequence {
    // Empty text has no last character to carry the span, so it is returned unchanged.
    if (text.isEmpty()) return text
    // Input that is already a Spannable is modified in place; any other text is first copied into
    // a new SpannableString.
    val spanText = (text as? Spannable) ?: SpannableString(text)
    // attach span on the last char in case it hasn't yet attached
    if (!kw2.a(spanText, LastLineOffsetSpan::class.java)) {
        // Start and end are both length - 1, so for five characters the span covers 4..4.
        spanText.w(LastLineOffsetSpan(), spanText.length - 1, spanText.length - 1)
    }

    return spanText
}

/**
 * Returns the first line whose l() value exceeds maxHeight. With values 10, 20 and 30 and a
 * maxHeight of 25 the result is 2; with 30 it is 3, the line count.
 */
private fun findLineIndex(layout: uH2, maxHeight: Int): Int {
    for (lineIndex in 0 until layout.m()) {
        if (layout.l(lineIndex) > maxHeight) {
            return lineIndex
        }
    }
    return layout.m()
}

private fun needsEllipsis(textStyle: TextStyle, ellipsis: Boolean): Boolean =
    ellipsis && !gI2.e(textStyle.q(), spToUnit(0)) &&
            !gI2.e(textStyle.q(), gI2.b.a()) &&
            !TextDefaults.k(textStyle.z(), TextDefaults.b.g()) &&
            !TextDefaults.k(textStyle.z(), TextDefaults.b.f()) &&
            !TextDefaults.k(textStyle.z(), TextDefaults.b.c())

// region Paragraph
private fun toTextAlign(align: Int): Int = when {
    // An unmatched value gives 0, the same result as an f() match.
    TextDefaults.k(align, TextDefaults.b.d()) -> 3
    TextDefaults.k(align, TextDefaults.b.e()) -> 4
    TextDefaults.k(align, TextDefaults.b.a()) -> 2
    TextDefaults.k(align, TextDefaults.b.f()) -> 0
    TextDefaults.k(align, TextDefaults.b.b()) -> 1
    else -> 0
}

/**
 * An unmatched value gives 0, the same result as a c() match.
 */
private fun toBreakStrategy(breakStrategy: Int): Int = when {
    um1.b.e(breakStrategy, um1.b.a.c()) -> 0
    um1.b.e(breakStrategy, um1.b.a.b()) -> 1
    um1.b.e(breakStrategy, um1.b.a.a()) -> 2
    else -> 0
}

private fun toHyphens(hyphens: Int): Int = when {
    // For a(), the result is 4 on SDK levels above S_V2 and 2 otherwise; b() and unknown values
    // both give 0.
    HW0.g(hyphens, HW0.b.a()) ->
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            4
        } else {
            2
        }

    HW0.g(hyphens, HW0.b.b()) -> 0
    else -> 0
}

private fun toLineBreakStrictness(lineBreakStrictness: Int): Int = when {
    // An unmatched value gives 0, as an a() match does.
    um1.c.f(lineBreakStrictness, um1.c.a.a()) -> 0
    um1.c.f(lineBreakStrictness, um1.c.a.b()) -> 1
    um1.c.f(lineBreakStrictness, um1.c.a.c()) -> 2
    um1.c.f(lineBreakStrictness, um1.c.a.d()) -> 3
    else -> 0
}

private fun toLineBreakWordStyle(lineBreakWordStyle: Int): Int = when {
    // Only b() gives 1; every other value gives 0.
    um1.d.d(lineBreakWordStyle, um1.d.a.a()) -> 0
    um1.d.d(lineBreakWordStyle, um1.d.a.b()) -> 1
    else -> 0
}

private fun toWordBreak(value: Int): Int = when {
    // Only b() gives 1; every other value gives 0.
    PG2.d(value, PG2.a.a()) -> 0
    PG2.d(value, PG2.a.b()) -> 1
    else -> 0
}
// endregion Paragraph

/*
 * Maps screen points and rectangles onto a text layout to get offsets and selection ranges, and
 * widens ranges over whitespace. The short extension functions at the top only forward to the
 * internal functions below. Those convert points to layout space with screenToLocal, pick a line
 * with findLineAt, and then query the MultiParagraph. A result of -1 means the point hit no line.
 * A missing layout or missing coordinates gives -1 or TextRange.Zero.
 */
package unnamed

import android.graphics.PointF
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextRange
import kotlin.math.min

internal fun TextRange.expandSelection(text: CharSequence): TextRange {
    return expandSelectionToWords(text)
}

internal fun combineEdits(vararg edits: EditCommand): EditCommand {
    return combineEditsInternal(*edits)
}

internal fun LegacyTextFieldState.getOffsetForPosition(
    position: Offset,
    viewConfiguration: ViewConfiguration?,
): Int {
    return getOffsetForScreenPoint(
        state = this,
        pointInScreen = position,
        viewConfiguration = viewConfiguration,
    )
}

internal fun TextLayoutInfo?.getSelectionBetween(
    startPointInScreen: Offset,
    endPointerInScreen: Offset,
    layoutCoordinates: LayoutCoordinates?,
    viewConfiguration: ViewConfiguration?,
): TextRange {
    return computeSelectionBetween(
        textLayout = this,
        startPointInScreen = startPointInScreen,
        endPointerInScreen = endPointerInScreen,
        layoutCoordinates = layoutCoordinates,
        viewConfiguration = viewConfiguration,
    )
}

internal fun LegacyTextFieldState.getSelectionInRect(
    rectInScreen: Rect,
    granularity: Int,
    inclusionStrategy: InclusionStrategy,
): TextRange {
    return computeSelectionInRect(
        state = this,
        rectInScreen = rectInScreen,
        granularity = granularity,
        inclusionStrategy = inclusionStrategy,
    )
}

internal fun LegacyTextFieldState.getSelectionBetweenRects(
    startRectInScreen: Rect,
    endRectInScreen: Rect,
    granularity: Int,
    inclusionStrategy: InclusionStrategy,
): TextRange {
    return computeSelectionBetweenRects(
        state = this,
        startRectInScreen = startRectInScreen,
        endRectInScreen = endRectInScreen,
        granularity = granularity,
        inclusionStrategy = inclusionStrategy,
    )
}

internal fun TextLayoutInfo.isAtTextBoundary(offset: Int): Boolean {
    return computeIsAtTextBoundary(textLayout = this, offset = offset)
}

internal fun CharSequence.findWhitespaceRange(offset: Int): TextRange {
    return expandWhitespaceAt(text = this, offset = offset)
}

internal fun PointF.toOffset(): Offset = packPoint(point = this)

/**
 * Widens the range over spaces on one side at most. It grows left when a space that is not a line
 * break comes before the range and whitespace or punctuation comes after it. It grows right in the
 * mirrored case, and otherwise leaves the range unchanged. For example, in "hi ." the empty range
 * at 3 has a space before it and '.' after it, so it becomes 2..3.
 */
internal fun TextRange.expandSelectionToWords(text: CharSequence): TextRange {
    var start = this.min
    var end = this.max
    // Past either end of the text, the neighbour counts as '\n'. That is whitespace but not a
    // space here, so an edge can only allow growth on the opposite side.
    val prevCp = if (0 < start) Character.codePointBefore(text, start) else '\n'.code
    val nextCp = if (end < text.length) Character.codePointAt(text, end) else '\n'.code
    if (prevCp.isSpaceNotLineBreak() && (nextCp.isWhitespaceOrNbsp() || nextCp.isPunctuation())) {
        // extend left over the spaces before the range
        while (0 != start) {
            val cp = Character.codePointBefore(text, start)
            if (!cp.isSpaceNotLineBreak()) break
            // charCount moves start back by 2 over a supplementary code point, so start never
            // lands inside a surrogate pair.
            start -= Character.charCount(cp)
        }
    } else if (nextCp.isSpaceNotLineBreak() && (prevCp.isWhitespaceOrNbsp() || prevCp.isPunctuation())) {
        // extend right over the spaces after the range
        while (end != text.length) {
            val cp = Character.codePointAt(text, end)
            if (!cp.isSpaceNotLineBreak()) break
            end += Character.charCount(cp)
        }
    } else {
        return this
    }
    return TextRange(start, end)
}

/**
 * Applies each edit to the same buffer in argument order, so later edits see earlier changes; with
 * no edits, the buffer is left untouched.
 */
internal fun combineEditsInternal(vararg edits: EditCommand): EditCommand {
    return object : EditCommand {
        override fun applyTo(buffer: EditingBuffer) {
            edits.forEach { edit -> edit.applyTo(buffer) }
        }
    }
}

/**
 * Covers both ranges and everything between them, and min and max handle reversed ranges; 2..4
 * with 7..9 gives 2..9.
 */
internal fun unionRange(first: TextRange, second: TextRange): TextRange = TextRange(
    start = minOf(first.min, second.min),
    end = maxOf(first.max, second.max),
)

/**
 * Takes the line from q at y and keeps it only if y stays within margin of v(line) and l(line),
 * and x lies between -margin and D() plus margin; otherwise it returns -1. The margin is
 * touchSlop, or 0 when there is no view configuration.
 */
internal fun MultiParagraph.findLineAt(positionInLayout: Offset, viewConfiguration: ViewConfiguration?): Int {
    val margin = viewConfiguration?.touchSlop ?: 0f
    val line = q(positionInLayout.y)

    return when {
        positionInLayout.y < v(line) - margin -> -1
        positionInLayout.y > l(line) + margin -> -1
        positionInLayout.x < -margin -> -1
        positionInLayout.x > D() + margin -> -1
        else -> line
    }
}

internal fun getOffsetForScreenPoint(
    state: LegacyTextFieldState,
    pointInScreen: Offset,
    viewConfiguration: ViewConfiguration?,
): Int {
    // If there is no layout result, or the result has no multiParagraph, the answer is -1.
    val layoutResult = state.l()?.value ?: return -1
    return getOffsetForLayoutPoint(
        layout = layoutResult.multiParagraph ?: return -1,
        pointInScreen = pointInScreen,
        layoutCoordinates = state.k(),
        viewConfiguration = viewConfiguration,
    )
}

internal fun getOffsetForLayoutPoint(
    layout: MultiParagraph,
    pointInScreen: Offset,
    layoutCoordinates: LayoutCoordinates?,
    viewConfiguration: ViewConfiguration?,
): Int {
    return if (layoutCoordinates != null) {
        val pointInLayout = layoutCoordinates.screenToLocal(pointInScreen)
        val line = layout.findLineAt(pointInLayout, viewConfiguration)

        if (line == -1) {
            -1
        } else {
            // Replaces y with the midpoint of v(line) and l(line), so a point accepted inside the
            // margin is still looked up on the line that findLineAt chose.
            val pointForOffset = pointInLayout.copy(
                y = (layout.v(line) + layout.l(line)) / 2f,
            )

            layout.x(pointForOffset)
        }
    } else -1
}

internal fun computeSelectionBetween(
    textLayout: TextLayoutInfo?,
    startPointInScreen: Offset,
    endPointerInScreen: Offset,
    layoutCoordinates: LayoutCoordinates?,
    viewConfiguration: ViewConfiguration?,
): TextRange {
    return if (textLayout != null && layoutCoordinates != null) {
        val startPointInLayout = layoutCoordinates.screenToLocal(startPointInScreen)
        val endPointInLayout = layoutCoordinates.screenToLocal(endPointerInScreen)

        val startLine = textLayout.multiParagraph.findLineAt(startPointInLayout, viewConfiguration)
        var endLine = textLayout.multiParagraph.findLineAt(endPointInLayout, viewConfiguration)

        when {
            startLine == -1 -> if (endLine == -1) return TextRange.Zero else Unit
            endLine != -1 -> endLine = min(startLine, endLine)
            else -> endLine = startLine
        }

        // Takes the middle height of the chosen line; the rectangle is only 0.2 tall there and
        // spans x between the two points in either drag order.
        val lineMiddleOffset = (textLayout.getLineBottom(endLine) + textLayout.getLineTop(endLine)) / 2

        val rect = Rect(
            left = minOf(startPointInLayout.x, endPointInLayout.x),
            top = lineMiddleOffset - 0.1f,
            right = maxOf(startPointInLayout.x, endPointInLayout.x),
            bottom = lineMiddleOffset + 0.1f,
        )
        textLayout.multiParagraph.C(
            rect,
            SelectionOptions.DefaultOptions,
            InclusionStrategy.AnyOverlap,
        )
    } else TextRange.Zero
}

/**
 * Shifts the screen rectangle by the local position of the screen origin to bring it into layout
 * space, then asks layout.C for the range. The result is Zero if the layout or the coordinates are
 * missing.
 */
internal fun selectionForRect(
    layout: MultiParagraph?,
    rectInScreen: Rect,
    layoutCoordinates: LayoutCoordinates?,
    granularity: Int,
    inclusionStrategy: InclusionStrategy,
): TextRange {
    return if (layout != null && layoutCoordinates != null) {
        layout.C(
            rectInScreen.translateByOffset(layoutCoordinates.screenToLocal(Offset.Zero)),
            granularity,
            inclusionStrategy,
        )
    } else TextRange.Zero
}

/**
 * Reads the layout through state.l() and the coordinates through state.k(); a null at any step
 * gives Zero.
 */
internal fun computeSelectionInRect(
    state: LegacyTextFieldState,
    rectInScreen: Rect,
    granularity: Int,
    inclusionStrategy: InclusionStrategy,
): TextRange {
    return selectionForRect(
        layout = state.l()?.value?.multiParagraph,
        rectInScreen = rectInScreen,
        layoutCoordinates = state.k(),
        granularity = granularity,
        inclusionStrategy = inclusionStrategy,
    )
}

internal fun computeSelectionBetweenRects(
    state: LegacyTextFieldState,
    startRectInScreen: Rect,
    endRectInScreen: Rect,
    granularity: Int,
    inclusionStrategy: InclusionStrategy,
): TextRange {
    val startFromRect = computeSelectionInRect(
        state = state,
        rectInScreen = startRectInScreen,
        granularity = granularity,
        inclusionStrategy = inclusionStrategy,
    )

    // A collapsed start range, including the Zero from a missing layout, returns early and skips
    // the second lookup.
    if (startFromRect.collapsed) return TextRange.Zero

    val endFromRect = computeSelectionInRect(
        state = state,
        rectInScreen = endRectInScreen,
        granularity = granularity,
        inclusionStrategy = inclusionStrategy,
    )

    if (endFromRect.collapsed) return TextRange.Zero

    return unionRange(first = startFromRect, second = endFromRect)
}

/**
 * Inside a line, returns true when the bidi run at offset differs from the run at offset - 1. At a
 * line start or end, returns true when the run differs from the paragraph direction, so a plain
 * left-to-right line edge gives false.
 */
internal fun computeIsAtTextBoundary(textLayout: TextLayoutInfo, offset: Int): Boolean {
    val line = textLayout.getLineForOffset(offset)
    val isAtLineBoundary = offset == textLayout.getLineStart(line) || offset == textLayout.getLineEnd(line)

    return if (!isAtLineBoundary) {
        // if it's not a line boundary, it can be a text direction boundary
        textLayout.getBidiRunDirection(offset) != textLayout.getBidiRunDirection(offset - 1)
    } else {
        // on a line boundary, compare with the paragraph direction
        textLayout.getParagraphDirection(offset) != textLayout.getBidiRunDirection(offset)
    }
}

/**
 * Only the paragraph and line separator categories and '\n' count here, so '\r' is treated as a
 * space by isSpaceNotLineBreak.
 */
internal fun Int.isLineBreak(): Boolean =
    when (Character.getType(this)) {
        Character.PARAGRAPH_SEPARATOR.toInt(),
        Character.LINE_SEPARATOR.toInt(),
        -> true

        else -> '\n'.code == this
    }

/**
 * True for the seven Unicode punctuation categories, but not for symbols such as '+' or '$'.
 */
internal fun Int.isPunctuation(): Boolean =
    when (Character.getType(this)) {
        Character.CONNECTOR_PUNCTUATION.toInt(),
        Character.DASH_PUNCTUATION.toInt(),
        Character.END_PUNCTUATION.toInt(),
        Character.FINAL_QUOTE_PUNCTUATION.toInt(),
        Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
        Character.OTHER_PUNCTUATION.toInt(),
        Character.START_PUNCTUATION.toInt(),
        -> true

        else -> false
    }

/**
 * Character.isWhitespace leaves out the no-break space U+00A0, so it is added here.
 */
internal fun Int.isWhitespaceOrNbsp() = Character.isWhitespace(this) || this == '\u00A0'.code

internal fun Int.isSpaceNotLineBreak(): Boolean = this.isWhitespaceOrNbsp() && !this.isLineBreak()

/**
 * Grows both ways from offset over any whitespace, including line breaks. It stays collapsed when
 * neither neighbour is whitespace; for example, "a \t b" at offset 2 gives 1..4.
 */
internal fun expandWhitespaceAt(text: CharSequence, offset: Int): TextRange {
    var start = offset
    var end = offset

    while (start > 0) {
        val codePoint = text.codePointBefore(start)

        if (!codePoint.isWhitespaceOrNbsp()) {
            break
        }

        start -= Character.charCount(codePoint)
    }
    while (end < text.length) {
        val codePoint = text.codePointAt(end)

        if (!codePoint.isWhitespaceOrNbsp()) {
            break
        }

        end += codePoint.charCount()
    }

    return TextRange(start, end)
}

/**
 * Puts x's raw float bits in the high 32 bits and y's in the low 32; masking y stops its sign
 * extension from overwriting x.
 */
internal fun packPoint(point: PointF): Offset {
    return Offset(
        java.lang.Float.floatToRawIntBits(point.x).toLong() shl 32 or
            (java.lang.Float.floatToRawIntBits(point.y).toLong() and 0xffffffffL),
    )
}

/*
 * Adapts a PagerState to PagerScrollInfo, computing each property from the pager state on every
 * read rather than caching it. scrollToPage hands the page to the pager.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.g

fun createPagerScrollInfo(
    pagerState: PagerState,
    reverse: Boolean
) = object : PagerScrollInfo {
    override val viewportSize: Int
        get() = pagerState.C().e() +
                pagerState.C().d()
    override val scrollPosition: Float
        get() = g(pagerState.C(), pagerState.H())

    override val visibleRange: IntRange
        get() = IntRange(1, pagerState.H())

    override val currentPageOffset: Float
        get() = currentPageOffsetOf(pagerState)

    override suspend fun scrollToPage(page: Int) {
        pagerState.d0(page)
    }
    // Vertical pagers take the low half (height) and horizontal ones the high half (width), so the
    // page size is the viewport extent along the scroll axis.
    override val pageSize: Int
        // The packed viewport size holds the width in the high 32 bits and the height in the low 32 bits
        get() = (if (pagerState.C().orientation == Orientation.Vertical)
            pagerState.C().b() and 0xffffffffL
        else
            pagerState.C().b() shr 32).toInt()
}

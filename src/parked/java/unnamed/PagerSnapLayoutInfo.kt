/*
 * Wraps a PagerState and a PixelConverter as an ItemScrollScope, so that scroll and snap code can
 * query pages like items. Dp conversion is passed to the converter, and the other queries read the
 * pager state.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import kotlin.math.roundToInt

object PagerSnapLayoutInfo {
    @JvmStatic
    fun createPagerLayoutInfo(pagerState: PagerState, pixelConverter: PixelConverter): ItemScrollScope {
        return PagerScrollScope(pagerState, pixelConverter)
    }

    private class PagerScrollScope(
        private val pagerState: PagerState,
        private val pixelConverter: PixelConverter,
    ) : ItemScrollScope, PixelConverter {
        override fun firstVisibleItemIndex(): Int {
            return pagerState.H()
        }

        override fun lastVisibleItemIndex(): Int {
            // last() throws NoSuchElementException when the list it reads is empty.
            return pagerState.C().h().last().index
        }

        override fun snapToItem(index: Int, offset: Int) {
            // The pixel offset is turned into a fraction by dividing by J(). For example, offset
            // 50 with J() = 200 passes 0.25.
            pagerState.m0(index, offset.toFloat() / pagerState.J(), true)
        }

        override fun calculateDistanceTo(targetIndex: Int, targetOffset: Int): Int {
            // Raw distance = (targetIndex − v()) × J() − w() × J() + targetOffset. For example,
            // target 3, v() 1, J() 100, w() 0.2 and offset 0 give 180. The current offset plus
            // this distance is clamped to F()..D(), and then the current offset is subtracted
            // back.
            val pageOffset = ((targetIndex - pagerState.v()) * pagerState.J() - pagerState.w() * pagerState
                .J() + targetOffset).roundToInt()
            return ((PagerStateUtils.currentPageOffset(pagerState) + pageOffset).coerceIn(
                pagerState.F(),
                pagerState.D()
            ) - PagerStateUtils.currentPageOffset(pagerState)).toInt()
        }

        override fun itemCount(): Int {
            return pagerState.z()
        }

        override fun firstVisibleItemScrollOffset(): Int {
            return pagerState.y()
        }

        override fun toDp(pixels: Float): Float {
            return pixelConverter.toDp(pixels)
        }
    }
}

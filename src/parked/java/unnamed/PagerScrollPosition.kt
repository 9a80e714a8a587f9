/*
 * Keeps the pager's current page index and offset fraction in snapshot state and updates them from
 * measure results, pixel scrolls and explicit snaps. The key of the first visible page is stored
 * on every measure result, so resolvePageIndex can move the index when the data changes.
 * settledPageState is updated together with currentPage.
 */
package unnamed

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerState

internal class PagerScrollPosition(
    currentPage: Int,
    currentPageOffsetFraction: Float,
    state: PagerState,
) {
    private val pageIndex = createSnapshotStateWrapperStateInt(currentPage)

    fun scrollByPixels(pixels: Int) {
        // Turns pixels into a fraction of pagerState.J(); for example, with J() at 200, 50 pixels
        // add 0.25. When J() is 0, nothing is added, which avoids dividing by zero.
        val currentOffsetPixels = if (pagerState.J() == 0) {
            0f
        } else {
            pixels.toFloat() / pagerState.J().toFloat()
        }
        currentPageOffset += currentOffsetPixels
    }

    var currentPage: Int
        get() = pageIndex.value
        set(value) {
            pageIndex.value = value
        }

    private val pageOffset = createSnapshotStateWrapperStateFloat(currentPageOffsetFraction)

    val settledPageState = PageRangeTracker(currentPage, 30, 100)

    var currentPageOffset: Float
        get() = pageOffset.value
        set(value) {
            pageOffset.value = value
        }

    var lastKnownKey: Any? = null

    private val pagerState = state

    /**
     * Clean translation between the index and the key during data change
     */
    fun resolvePageIndex(
        itemProvider: PagerLazyLayoutItemProvider,
        index: Int
    ): Int {
        // Resolves the index against the last stored key; the state changes only when the resolved
        // index differs.
        val updatedIndex = PagerIndexResolver.resolve(
            itemProvider,
            lastKnownKey,
            index
        )
        if (index != updatedIndex) {
            currentPage = updatedIndex
            settledPageState.update(index)
        }
        return updatedIndex
    }

    fun updateCurrentPage(page: Int, currentPageOffset: Float) {
        currentPage = page
        settledPageState.update(page)
        this.currentPageOffset = currentPageOffset
    }

    fun snapToPage(page: Int, offsetFraction: Float) {
        updateCurrentPage(page, offsetFraction)
        // Clears the stored key; the next onMeasureResult sets it again.
        lastKnownKey = null
    }

    fun setOffsetFraction(offsetFraction: Float) {
        currentPageOffset = offsetFraction
    }

    fun onMeasureResult(measureResult: PagerLayoutResult) {
        val firstVisibleItem = measureResult.firstVisiblePage
        lastKnownKey = firstVisibleItem?.key

        // Once a result with visible pages has arrived, later results update the state even when
        // they are empty, and fall back to page 0 when there is no first visible page.
        if (hasScrolled || measureResult.visiblePages.isNotEmpty()) {
            hasScrolled = true
            updateCurrentPage(
                page = measureResult.firstVisiblePage?.index ?: 0,
                currentPageOffset = measureResult.currentPageOffsetFraction
            )
        }
    }

    private var hasScrolled = false
}

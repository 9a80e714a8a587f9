/*
 * Adapts a LazyStaggeredGridState to LazyItemsInfo by reading counts and visible indices from the
 * grid state.
 */
package unnamed

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureResultKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

class StaggeredGridScrollInfo(

    private val state: LazyStaggeredGridState

) : LazyItemsInfo {

    override val totalItemsCount: Int

        get() = state.x().g()

    override val spanCount: Int

        get() {

            if (state.x().j().isEmpty()) {

                return 0

            }

            val totalSpan = LazyStaggeredGridMeasureResultKt.c(state.x())

            val lanes = LazyStaggeredGridMeasureResultKt.d(state.x())

            if (lanes == 0) {

                return 1

            }

            // Integer division floored at 1. For example, c = 7 and d = 2 give 3, while c = 1 and
            // d = 2 give 0, which is raised to 1.
            return (totalSpan / lanes).coerceAtLeast(1)

        }

    override val hasVisibleItems: Boolean

        get() = state.x().j().isNotEmpty()

    override val firstVisibleIndex: Int

        get() = state.s()

    /**
     * Expects hasVisibleItems to be true, because last() throws on an empty list.
     */
    override val lastVisibleIndex: Int

        get() = state.x().j().last().index

}

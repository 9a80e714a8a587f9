/*
 * Scroll and layout callbacks declared as scope extensions, callable only with an ItemScrollScope
 * or LayoutCallbackScope receiver.
 */
package unnamed

public interface LazyLayoutCallbacks {
    public val flingBehavior: FlingSettings? get() = null

    public fun ItemScrollScope.onScrollToItem(firstVisibleItemIndex: Int)

    public fun LayoutCallbackScope.onLayoutChanged(layoutInfo: ListLayoutInfo)

    public fun LayoutCallbackScope.onScrolled(delta: Float, layoutInfo: ListLayoutInfo)
}

/*
 * Internal scope adding layout info, an item provider and list content to IntListBase.
 */
package unnamed

internal interface LazyListMeasureScope : IntListBase {
    val layoutInfo: MeasuredLayoutInfo
    val itemProvider: MeasuredItemProvider
    val lazyListContent: androidx.compose.foundation.lazy.a
}

package unnamed

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.runtime.Composable

/**
 * An interval of items in a lazy layout.
 *
 * @property key a function that provides unique keys for the items
 * @property type a function that provides content types for the items
 * @property span an optional custom span callback
 * @property item the content displayed by a single item
 */
class ItemInterval(
    override val key: ((index: Int) -> Any)?,
    override val type: (index: Int) -> Any?,
    val span: ((index: Int) -> ItemSpan)?,
    val item: @Composable ItemScope.(index: Int) -> Unit
) : LazyLayoutIntervalContent.Interval

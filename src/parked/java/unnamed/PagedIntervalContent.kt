/*
 * Presents pageCount pages as one lazy-layout interval that shares a single content lambda and key
 * function.
 */
package unnamed

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent

class PagedIntervalContent(
  val pageContent: Callback4<EmptyMarker2, Int, androidx.compose.runtime.a, Int, Unit>,
  val key: Callback<Int, *>?,
  val pageCount: Int
) : LazyLayoutIntervalContent<PageInterval>() {

  val items: androidx.compose.foundation.lazy.layout.b<PageInterval>

  /**
   * pageCount and a single PageInterval are passed to intervals.b, and k() returns that same
   * instance on every call.
   */
  init {
    val intervals = androidx.compose.foundation.lazy.layout.i<PageInterval>()
    intervals.b(pageCount, PageInterval(key, pageContent))
    items = intervals
  }

  override fun k(): androidx.compose.foundation.lazy.layout.b<PageInterval> = items
}

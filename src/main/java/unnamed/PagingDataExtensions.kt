/*
 * Maps each paged item to a value of the same type by handing the mapper to the paging library's
 * own map.
 */
package unnamed

import androidx.annotation.CheckResult
import androidx.paging.PagingData
import androidx.paging.map as pagingMap

@CheckResult
fun <T: Any> PagingData<T>.map(
  mapper: @JvmSuppressWildcards suspend (o: T) -> T
): PagingData<T> = pagingMap(mapper)

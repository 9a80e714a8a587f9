/*
 * Limits which slots are kept for reuse, grouping slot ids by the key that contentFactory.c
 * returns. Method a clears and rebuilds the per-key counts on every call.
 */
package unnamed

import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.ui.layout.o

class ReusableSlotPolicy(
    private val contentFactory: LazyLayoutItemContentFactory
) : o {
    private val slotCounts = mutableObjectIntMapOf<Any?>()

    override fun a(slotIds: o.a) {
        slotCounts.clear()

        // Keep at most seven reusable slots per content type
        val iterator = slotIds.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            val key = contentFactory.c(slotId)
            val count = slotCounts.getOrDefault(key, 0)
            // If nine slot ids share key A, the first seven are counted and the last two are
            // removed, since the count stays at 7.
            if (count == 7) {
                iterator.remove()
                continue
            }
            slotCounts[key] = count + 1
        }
    }

    /**
     * Two slots match only when c gives equal keys for both; two null keys count as equal.
     */
    override fun b(
        slotId: Any?,
        reusableSlotId: Any?
    ) = contentFactory.c(slotId) == contentFactory.c(reusableSlotId)
}

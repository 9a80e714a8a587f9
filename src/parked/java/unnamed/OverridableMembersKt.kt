/*
 * Returns collections of zero or one element unchanged. Otherwise, on each pass over a working
 * queue, it collects the members returned by OverridingUtil.p. It then adds any member whose
 * descriptor fails OverridingUtil.B against the member chosen by OverridingUtil.L, and finally
 * adds the chosen member.
 */
package unnamed

import java.util.LinkedList
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil

fun <H> Collection<H>.extractOverridableMembers(
    descriptorByHandle: Callback<H, kotlin.reflect.jvm.internal.impl.descriptors.a>
): Collection<H> {
    if (size <= 1) return this

    val queue = LinkedList<H>(this)
    val resultMembers = ElementList.create<H>()

    while (queue.isNotEmpty()) {
        val current = queue.first
        val extracted = ElementList.create<H>()

        val visibles = OverridingUtil.p(current, queue, descriptorByHandle) { extracted.add(it!!) }

        // A single returned member with nothing extracted is added directly, skipping the choice
        // of an overriding member.
        if (visibles.size == 1 && extracted.isEmpty()) {
            resultMembers.add(visibles.single())
            continue
        }

        val overriding = OverridingUtil.L(visibles, descriptorByHandle)
        val overridingDescriptor = descriptorByHandle.invoke(overriding)

        for (extractedMember in visibles) {
            if (!OverridingUtil.B(overridingDescriptor, descriptorByHandle.invoke(extractedMember!!))) {
                extracted.add(extractedMember)
            }
        }

        if (extracted.isNotEmpty()) {
            resultMembers.addAll(extracted)
        }

        resultMembers.add(overriding)
    }
    return resultMembers
}

package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.AppendedSemanticsElement
import androidx.compose.ui.semantics.ClearAndSetSemanticsElement
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counter shared by the whole process. addAndGet makes the first id 1 and keeps ids unique across
 * threads until the Int wraps.
 */
private var idCounter = AtomicInteger(0)

/**
 * Clears the semantics of the descendants and sets the given [properties] on the current node.
 * @param properties The properties to attach
 */
fun Modifier.clearAndSetSemantics(
    properties: SemanticsPropertyReceiver.() -> Unit
): Modifier = this then ClearAndSetSemanticsElement(properties)

/** Returns the next semantics id. */
fun nextId(): Int = idCounter.addAndGet(1)

/** Sets the semantics properties of this element. If [mergeDescendants] is true then semantics properties
 * of all the descendants will be merged into current node creating single Semantics node. */
fun Modifier.semantics(
    mergeDescendants: Boolean = false,
    properties: SemanticsPropertyReceiver.() -> Unit
): Modifier = this then AppendedSemanticsElement(mergeDescendants, properties)

/*
 * Adds a zIndex modifier by chaining a ZIndexElement onto the existing modifier with then.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexElement

fun Modifier.zIndex(zIndex: Float) = this.then(ZIndexElement(zIndex))

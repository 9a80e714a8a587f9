/*
 * Wraps one Android ClipData so it can be passed around as one value.
 */
package unnamed

import android.content.ClipData

class ClipDataHolder(
    val clipData: ClipData
)

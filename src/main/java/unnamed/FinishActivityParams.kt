package unnamed

import android.content.Intent

/**
 * How AlignedRiderState asks its screen to finish: with a result code (and data) for the screen
 * that started it for a result, or, by default, with none.
 */
class FinishActivityParams(val resultCode: Int? = null, val data: Intent? = null)

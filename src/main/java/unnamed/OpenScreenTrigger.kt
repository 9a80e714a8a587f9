package unnamed

import android.content.Intent

/** A screen a view model asks its activity to open. */
sealed class OpenScreenTrigger {
    data class Start(val intent: Intent) : OpenScreenTrigger()
}

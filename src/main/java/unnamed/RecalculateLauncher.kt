/*
 * Exposes the launcher as a top-level function for Java callers under the RecalculateLauncher
 * class name.
 */
@file:JvmName("RecalculateLauncher")

package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType

/**
 * The activity-scoped ViewModel lets any fragment of that activity receive the event; both
 * trailing request strings are always empty.
 */
fun prepare(activity: FragmentActivity, action: RecalculateType, showCancelledFlag : Boolean) {
    ViewModelProvider(activity).get(RecalculateViewModel:: class.java).getRecalculateEvent().postEvent(RecalculateRequest(
            action, showCancelledFlag,"",""
    ))
}

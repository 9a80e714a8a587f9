package unnamed

import android.content.BroadcastReceiver
import android.content.IntentFilter

/** A receiver that carries the filter it is registered with. */
abstract class FilteredReceiver : BroadcastReceiver() {
    abstract fun getIntentFilter(): IntentFilter
}

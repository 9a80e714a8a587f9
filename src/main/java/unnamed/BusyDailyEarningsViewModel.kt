package unnamed

import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.LifecycleOwner

/**
 * The busy screen's daily earnings page as BusyDailyEarningsFragment drives it: today's earnings,
 * or the hidden state when the driver hid them, or the error of loading them.
 */
interface BusyDailyEarningsViewModel {
    fun observeEarnings(owner: LifecycleOwner, observer: (SpannableString) -> Unit)

    fun observeHiddenState(owner: LifecycleOwner, observer: () -> Unit)

    fun observeError(owner: LifecycleOwner, observer: (String) -> Unit)

    /** Called once the observers are registered. */
    fun onCreate(savedInstanceState: Bundle?)

    fun hideDailyEarnings()

    fun showDailyEarnings()
}

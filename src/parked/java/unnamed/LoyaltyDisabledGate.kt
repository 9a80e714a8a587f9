package unnamed

import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyDisabledGate :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        // Inverse of LoyaltyEnabledGate; settings with loyalty enabled are dropped.
        return !t.isDriverLoyaltyEnabled
    }
}

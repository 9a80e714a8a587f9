package unnamed

import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltyEnabledFilter :
    FilterPredicate<SystemSettings> {
    override fun test(t: SystemSettings): Boolean {
        // Same test as LoyaltyEnabledPredicate and LoyaltyEnabledGate; keep all three in step.
        return t.isDriverLoyaltyEnabled
    }
}

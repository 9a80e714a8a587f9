package unnamed

import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType

/**
 * The error met while loading boosts: the phase it was met in and its cause.
 */
open class BoostError(val type: BoostPromotionErrorType, val throwable: Throwable?)

/** A boost loading error as the repository reports it. */
class PromotionError(type: BoostPromotionErrorType, throwable: Throwable?) : BoostError(type, throwable)

package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

/**
 * An ongoing promotion as its card shows it: title, condition label, progress toward the primary
 * goal, and why the driver is not eligible when that is the case.
 */
class ActivePromotionData(val promotion: ConditionalPromotion, val nonEligibleReason: String) : CardContent(promotion.title) {
    val rewardTitle: String get() = promotion.title
    val rewardType: String get() = promotion.conditions.primary.title
    val progress: Int get() = promotion.primaryGoal?.current ?: 0
    val maxProgress: Int get() = promotion.primaryGoal?.end ?: 0
    val status: ConditionalPromotion.Status get() = promotion.status
    val isSeen: Boolean get() = promotion.seen
    val isEligible: Boolean get() = promotion.isEligible()
}

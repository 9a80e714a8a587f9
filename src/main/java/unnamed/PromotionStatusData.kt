package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

/**
 * A promotion's outcome card: its progress and the achieved or missed banner text.
 */
class PromotionStatusData(val promotion: ConditionalPromotion, val achievedText: String, val missedText: String) : CardContent(promotion.title) {
    val rewardTitle: String get() = promotion.title
    val rewardType: String get() = promotion.conditions.primary.title
    val progress: Int get() = promotion.primaryGoal?.current ?: 0
    val maxProgress: Int get() = promotion.primaryGoal?.end ?: 0
    val status: ConditionalPromotion.Status get() = promotion.status
    val rewardImageResId: Int get() = promotion.reward.type.imgResId
}

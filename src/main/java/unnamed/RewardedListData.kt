package unnamed

/**
 * The rewarded promotions shown as pages of one card.
 */
class RewardedListData(val promotions: List<ConditionalPromotionItem>) : CardContent("")

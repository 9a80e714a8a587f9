/*
 * Card content whose title and image come from a conditional promotion's reward type.
 */
package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

class ConditionalPromotionItem(promotion: ConditionalPromotion) : CardContent(promotion.title) {
  val promotion: ConditionalPromotion = promotion

  val imgResId: Int = promotion.reward.type.imgResId
}

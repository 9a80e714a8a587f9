/*
 * Declares a contract that turns ConditionalPromotion lists, or one promotion plus a loading flag,
 * into lists of CBPCardListItem cards.
 */
package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem

interface ConditionalPromotionCardMapper {

    fun createCardItems(quests: List<ConditionalPromotion>) : List<CBPCardListItem<out CardContent>>

    fun createQuestItems(quests: List<ConditionalPromotion>) : List<CBPCardListItem<out CardContent>>

    fun createPromotionItems(promotion: ConditionalPromotion, isLoading: Boolean) : List<CBPCardListItem<out CardContent>>
}

/*
 * Builds a ViewPager adapter with one page per promotion in the supplied list data, each promotion
 * wrapped in a RewardItem when the adapter is created. instantiateItem inflates the layout named
 * by the item's type, lets the item attach the two click callbacks, clears the horizontal margins
 * of the card container and adds the page to the pager. The inflated view itself is the page key,
 * so isViewFromObject compares by equality and destroyItem removes that same view.
 */
package com.veldevia.dbx_lib.features.cbp.view.adapter.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import kotlin.Function0 as ActionCallback
import kotlin.Function2 as Callback2
import unnamed.RewardedListData

class CBPCardPagerAdapter (
    private val context: Context,
    rewordedListCardData: RewardedListData,
    private val onCardClicked: Callback2<CBPCardListItem.Type, ConditionalPromotion?, Unit>,
    private val onFTUClicked: ActionCallback<Unit>,
) : PagerAdapter() {

    /**
     * Built once in the constructor; later changes to the list data are not reflected, and
     * getCount reports this list's size.
     */
    private val items = rewordedListCardData.promotions.map { promotion ->
        RewardItem(promotion)
    }
    override fun getCount() = items.size

    /**
     * Holds only because instantiateItem returns the page view itself as its key object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(collection: ViewGroup, position: Int): ViewGroup {
        val cardItem = items[position]
        // Inflated with attachToRoot false so binding and margin changes happen before the view is
        // added explicitly below.
        val view = LayoutInflater.from(context)
            .inflate(cardItem.type.layoutRes, collection, false) as ViewGroup
        cardItem.bind(view, onCardClicked, onFTUClicked)
        zeroCardMargins(view)
        collection.addView(view)
        return view
    }

    /**
     * Expects each page layout to hold a LinearLayout with id cardContainer inside a
     * ConstraintLayout; otherwise the lookup or the cast fails.
     */
    private fun zeroCardMargins(view: View): View {
        val params: ConstraintLayout.LayoutParams = view
            .findViewById<LinearLayout>(R.id.cardContainer)
            .layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = 0
        params.rightMargin = 0
        // Assigning the params back makes the view request a new layout with the zero margins.
        view.findViewById<LinearLayout>(R.id.cardContainer).layoutParams = params
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

}

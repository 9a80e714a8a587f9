/*
 * Shows the selected promotion's detail cards by passing the view model's card items straight into
 * the base adapter.
 */
package com.veldevia.dbx_lib.features.cbp.view.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem

class PromotionDetailsFragment : CBPBaseFragment() {

    override fun initObservations() {
        viewModel.observeCardItems(this, ::onPromotionDetailsChanged)
    }

    /**
     * Each call returns a new TextView outside the layout, so the base showEmptyState changes
     * nothing on screen.
     */
    override fun getEmptyTextView(): TextView {
        return TextView(context)
    }

    override fun getEmptyView(): View {
        return View(context)
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView>(R.id.promotion_details_recycler_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cbp_promotion_details
    }

    private fun onPromotionDetailsChanged(list: List<CBPCardListItem<*>>) {
        // Unlike the two list screens, this does not change the RecyclerView's visibility.
        promotionCardsAdapter.setCards(list)
    }

    companion object
}

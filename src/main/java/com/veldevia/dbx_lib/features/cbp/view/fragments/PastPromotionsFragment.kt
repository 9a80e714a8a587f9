/*
 * Shows past promotions using the base list setup, observing the shared view model for past cards,
 * the empty-state message and errors. There is no boost button, and openPromotion in the base
 * sends true for cards opened here.
 */
package com.veldevia.dbx_lib.features.cbp.view.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import unnamed.AppLogger

class PastPromotionsFragment : CBPBaseFragment()  {

    override fun initObservations() {
        AppLogger.log("CBPPastPromotionsFragment initObservations")
        viewModel.observePastCards(this, ::onPromotionsChanged)
        viewModel.observePastEmptyText(this, ::onEmptyMessageChanged)
        viewModel.observePastError(this, ::onDialogItemChanged)
    }

    override fun getEmptyTextView(): TextView? {
        return view?.findViewById<TextView>(R.id.txt_past_promotion_empty_view)
    }

    /**
     * Returns the same TextView as getEmptyTextView, so showEmptyState toggles and fills one
     * widget.
     */
    override fun getEmptyView(): TextView? {
        return view?.findViewById<TextView>(R.id.txt_past_promotion_empty_view)
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView>(R.id.past_promotions_recycler_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cbp_past_promotions
    }

    private fun onPromotionsChanged(list: List<CBPCardListItem<*>>) {
        // Made visible on each update, even when the list is empty.
        getRecyclerView()?.visibility = View.VISIBLE
        promotionCardsAdapter.setCards(list)
    }

    private fun onEmptyMessageChanged(message: String) {
        // Non-empty text shows the empty label with that text; empty text hides the label.
        showEmptyState(message.isNotEmpty(), message)
    }

    private fun onDialogItemChanged(state: DBXDialogItem) {
        showDbxDialog(state)

    }

    companion object
}

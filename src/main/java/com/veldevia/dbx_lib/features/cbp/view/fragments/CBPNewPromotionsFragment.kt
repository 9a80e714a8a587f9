/*
 * Shows active promotions. It observes the shared view model for active cards, the boost title,
 * the empty-state message and errors, and pushes each one into its own views or into the base
 * adapter. Observers are registered in initObservations, which runs after the base class has built
 * the adapter.
 */
package com.veldevia.dbx_lib.features.cbp.view.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import unnamed.setProgressColor
import unnamed.AppLogger

class CBPNewPromotionsFragment : CBPBaseFragment() {


    override fun initObservations() {
        AppLogger.log("CBPNewPromotionsFragment initObservations")
        viewModel.observeActiveCards(this, ::onPromotionsChanged)
        viewModel.observeMinFareTitle(this, ::onBoostTextChanged)
        viewModel.observeActiveEmptyText(this, ::onEmptyMessageChanged)
        viewModel.observeActiveError(this, ::onDialogItemChanged)
    }

    override fun getEmptyTextView(): TextView? {
        return view?.findViewById<TextView>(R.id.txt_new_promotion_empty_view)
    }

    override fun getEmptyView(): FrameLayout? {
        return view?.findViewById<FrameLayout>(R.id.new_promotion_empty_view)
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView>(R.id.new_promotions_recycler_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cbp_new_promotions
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressBar>(R.id.progressBar).setProgressColor(R.color.c10)
    }

    private fun onPromotionsChanged(list: List<CBPCardListItem<*>>) {
        // The list is made visible on every update, including when the list is empty.
        getRecyclerView()?.visibility = View.VISIBLE
        promotionCardsAdapter.setCards(list)
    }

    private fun onBoostTextChanged(minFareTitle: String) {
        // An empty title hides the boost button; for example "" sets it GONE, while any non-empty
        // title shows the button with that text.
        view?.findViewById<LinearLayout>(R.id.boost_promotion_button)?.visibility =
            if (minFareTitle.isNotEmpty()) View.VISIBLE else View.GONE
        view?.findViewById<TextView>(R.id.txt_forecast_boost)?.text = minFareTitle
        // Setting the listener on each title update replaces the previous one, so one click sends
        // one boost event.
        view?.findViewById<LinearLayout>(R.id.boost_promotion_button)?.setOnClickListener {
            viewModel.sendBoostEvent()
        }
    }

    private fun onEmptyMessageChanged(message: String) {
        // An empty message hides the empty view; a non-empty one shows the view with that text.
        showEmptyState(message.isNotEmpty(), message)

    }

    private fun onDialogItemChanged(state: DBXDialogItem) {
        showDbxDialog(state)
    }

    companion object
}

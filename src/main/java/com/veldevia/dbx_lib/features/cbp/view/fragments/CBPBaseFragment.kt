/*
 * Base for the promotion screens. It inflates the subclass layout, attaches a card adapter to its
 * RecyclerView, and lets subclasses register observers on a view model that the host activity
 * shares. Order matters here: the view is inflated first, then onViewCreated builds the adapter,
 * then onActivityCreated calls initObservations. This way observers always find an adapter that
 * already exists. Card clicks are routed by type to showPastPromotions or openPromotion, footer
 * clicks go to retry, and each of these forwards to the view model.
 */
package com.veldevia.dbx_lib.features.cbp.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.CardListAdapter
import unnamed.CbpPromotionsViewModel
import unnamed.DbxBaseFragment
import unnamed.AppLogger

abstract class CBPBaseFragment : DbxBaseFragment() {

    /**
     * Assigned only in initRecyclerView, and only when getRecyclerView returns non-null; reading
     * it before that throws.
     */
    lateinit var promotionCardsAdapter: CardListAdapter
    abstract fun getEmptyTextView(): TextView?
    abstract fun getEmptyView(): View?
    abstract fun getRecyclerView(): RecyclerView?
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so every fragment of this
     * kind inside it works on the same view model.
     */
    val viewModel: CbpPromotionsViewModel by sharedViewModel()


    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservations()
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Reports the concrete subclass name, for example the fully qualified
        // CBPNewPromotionsFragment name, not this base class.
        viewModel.onScreenNameChanged(javaClass.name)
    }

    private fun initRecyclerView() {
        getRecyclerView()?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            promotionCardsAdapter = CardListAdapter(
                onCardClicked = { type, promotion ->
                    when (type) {
                        CBPCardListItem.Type.SHOW_PAST_PROMOTION -> showPastPromotions()
                        // Info, status and breakdown cards ignore clicks; every type not listed
                        // here opens its promotion.
                        CBPCardListItem.Type.PROMOTION_STATUS,
                        CBPCardListItem.Type.PROMOTION_INFO,
                        CBPCardListItem.Type.PROMOTION_BREAKDOWN -> { }
                        else -> openPromotion(promotion)
                    }
                },
                onFTUClicked = { retry() })
            it.adapter = promotionCardsAdapter
        }
    }


    @CallSuper
    open fun showPastPromotions() {
        viewModel.triggerReload()
    }

    @CallSuper
    open fun openPromotion(data: ConditionalPromotion?) {
        // A null promotion is ignored. The flag is true only when the running class is exactly
        // PastPromotionsFragment, so a click in CBPNewPromotionsFragment sends false.
        data?.let { promotion ->
            viewModel.onPromotionSelected(javaClass.name == PastPromotionsFragment::class.java.name, promotion)
        }
    }

    @CallSuper
    open fun retry() {
        viewModel.noOp()
    }

    open fun initObservations() {
        AppLogger.log("CBPBaseFragment initObservations")
    }

    @CallSuper
    open fun showEmptyState(shouldShow: Boolean, message: String) {
        getEmptyView()?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        getEmptyTextView()?.text = message
    }
}

/*
 * Shows the list of rating reasons inside a host that must implement FeedbackListener. The
 * presenter is attached in onViewCreated and detached in onDestroy. Between those calls it drives
 * the view through showReasons or showEmptyState, and each of these makes one of the list or the
 * empty view visible and hides the other. Clicks reported through onReasonClicked reach the host
 * listener as a position.
 */
package com.veldevia.dbx_lib.features.driver_stats.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.databinding.FragmentFeedbackBinding
import unnamed.DbxBaseFragment
import unnamed.FeedbackAdapter
import unnamed.FeedbackItemType
import unnamed.FeedbackListener
import unnamed.RatingReasonsPresenter
import unnamed.RatingReasonsView
import unnamed.ComponentScopeLocator

class FeedbackFragment :
    DbxBaseFragment(),
    RatingReasonsView {

    /**
     * Resolved on first use, which is the attach call in onViewCreated.
     */
    private val presenter: RatingReasonsPresenter by lazy {
        ComponentScopeLocator.scopeOf(this).get(RatingReasonsPresenter::class, null, null)
    }
    /**
     * Reads the binding that onCreateView stored with setViewBinding, so it is only usable after
     * that call.
     */
    private val binding: FragmentFeedbackBinding
        get() =  getViewBinding() as FragmentFeedbackBinding
    private var listener: FeedbackListener? = null

    companion object {}

    override fun onReasonClicked(position: Int) {
        // Does nothing once onDetach has cleared the listener.
        listener?.openDetails(position)
    }

    override fun showReasons(items: List<FeedbackItemType>) {
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE

        // A new layout manager and adapter are set on every call, so each list fully replaces the
        // previous one.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = FeedbackAdapter(items)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that is not a FeedbackListener fails at once with
        // ClassCastException.
        if (context is FeedbackListener) {
            listener = context
        } else {
            throw ClassCastException(
                context.toString() + "must implement IFeedbackFragmentListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment manager adds the returned root
        // itself.
        val binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach call in onViewCreated.
        presenter.detach()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this)
    }

    override fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }


}

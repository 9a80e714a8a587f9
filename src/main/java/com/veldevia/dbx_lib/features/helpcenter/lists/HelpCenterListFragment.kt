/*
 * Shows one help center list, chosen by an item key and an order id that newInstance packs into
 * the fragment's arguments. onViewCreated reads them back, subscribes to the view model's list and
 * error streams, then asks the view model to load for that key and order. An error hides the list
 * and shows its message. The first list builds the adapter and shows the list again, and later
 * lists replace the adapter's contents.
 */
package com.veldevia.dbx_lib.features.helpcenter.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DbxBaseFragment
import unnamed.HelpCenterListAdapter
import unnamed.HelpCenterListBinding
import unnamed.HelpCenterListItem
import unnamed.HelpCenterViewModel
import unnamed.RideMainScreenHelpCenterContract

internal class HelpCenterListFragment : DbxBaseFragment() {

    /**
     * Casts whatever setViewBinding stored in onCreateView, so it is only usable after that call.
     */
    private val binding get() = getViewBinding() as HelpCenterListBinding
    private val viewModel: RideMainScreenHelpCenterContract by viewModel<HelpCenterViewModel>()
    /**
     * Null until the first list arrives and setupRecyclerView creates it.
     */
    private var adapter: HelpCenterListAdapter? = null

    companion object {
        fun newInstance(itemKey: String?, currentOrderId: String?): HelpCenterListFragment {
            val arguments = Bundle().apply {
                putString("ItemKey", itemKey)
                putString("CurrentOrderKey", currentOrderId)
            }
            return HelpCenterListFragment().apply { this.arguments = arguments }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setViewBinding(HelpCenterListBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be created with arguments, as newInstance does, or this throws; either
        // value may still be null.
        val key = arguments!!.get("ItemKey") as String?
        val cur = arguments!!.get("CurrentOrderKey") as String?
        observeList()
        // Both observers are attached before the load request, so its first results have somewhere
        // to go.
        observeError()
        viewModel.observeItemOrder(this, key, cur)
    }

    private fun observeError() = viewModel.observeString(this) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the error shows.
        binding.recyclerView.visibility = INVISIBLE
        binding.listContainer.errorText.text = it
        binding.listContainer.errorText.visibility = VISIBLE
        binding.listContainer.errorLayout.visibility = VISIBLE
    }

    private fun observeList() = viewModel.observePredictions(this) {
        // The first list of a view builds the adapter with its items and switches from the error view
        // to the list; later lists go through submitList, which leaves visibility as it is.
        if (binding.recyclerView.adapter == null) {
            setupRecyclerView(it)
        } else {
            adapter?.submitList(it)
        }
    }

    private fun setupRecyclerView(items: List<HelpCenterListItem>) {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context)
        adapter =
            HelpCenterListAdapter(
                items
            )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.visibility = VISIBLE
        // These steps undo observeError, so a list that arrives after an error replaces the error
        // view.
        binding.listContainer.errorText.visibility = INVISIBLE
        binding.listContainer.errorLayout.visibility = INVISIBLE
    }

}

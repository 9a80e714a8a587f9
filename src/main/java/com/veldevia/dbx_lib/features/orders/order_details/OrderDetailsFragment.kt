/*
 * Shows one order's details in a list and turns each view-model stream into a UI action: list
 * updates, scrolling to the selected stop, dialing, dialogs, a progress dialog, URL and intent
 * launches, and closing the panel. The order type comes from the argument bundle written by create
 * and is handed to the view model before any observer is registered. onActivityCreated builds the
 * adapter first and then subscribes, and onResume starts the view model. Dialog results and
 * bottom-sheet cancels flow back to the view model, and the bottom sheet's items come from the
 * view model's call options.
 */
package com.veldevia.dbx_lib.features.orders.order_details

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.databinding.OrderDetailsFragmentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActionBottomSheetFragment
import unnamed.ActionItem
import unnamed.DbxBaseFragment
import unnamed.ImageLoader
import unnamed.ListItem
import unnamed.AppLogger
import unnamed.OrderDetailsAdapter
import unnamed.OrderDetailsViewModel
import unnamed.ResourceFetcher

class OrderDetailsFragment : DbxBaseFragment(), ActionBottomSheetFragment.Listener<ActionItem> {

    /**
     * Null until setupRecyclerView runs, so submitList drops items before then.
     */
    private var adapter: OrderDetailsAdapter? = null

    private val viewModel: OrderDetailsViewModel by viewModel()
    private val resourceFetcher: ResourceFetcher by inject()
    private val imageLoader: ImageLoader by inject()

    /**
     * Only valid after onCreateView assigns viewBinding; the cast throws before that.
     */
    private val binding: OrderDetailsFragmentBinding
        get() = viewBinding as OrderDetailsFragmentBinding

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = OrderDetailsAdapter(imageLoader, resourceFetcher)
        binding.recyclerView.adapter = adapter
    }

    private fun submitList(items: List<ListItem>) {
        adapter?.setItems(items)
    }

    private fun observeState() {
        // Runs before the observers below so the view model knows the order type first; throws if
        // the fragment was created without create's argument bundle.
        viewModel.setOrderType(arguments!!.get("ORDER_TYPE_KEY") as OrderDetailsType)

        viewModel.observeOrderItems(this) { list -> submitList(list) }

        viewModel.observeSelectedStopId(this) { position ->
            val layoutManager = binding.recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition =
                    layoutManager.findFirstVisibleItemPosition()

                // Scrolls only forward: with first visible row 2 and position 5, row 5 lands 50 px
                // below the top; position 1 leaves the list unchanged.
                if (firstVisibleItemPosition < position) {
                    layoutManager.scrollToPositionWithOffset(position, 50)
                }
            }
        }

        viewModel.observePhoneNumber(this) { phoneNumber -> dialPhone(phoneNumber) }

        viewModel.observeRefreshEvents(this) { showCallDetailsBottomSheet() }

        viewModel.observeDialogItems(this) { item -> showDbxDialog(item) }

        viewModel.observeLoading(this) { inProgress ->
            if (inProgress) {
                showDialogProgress(getString(R.string.wait_for_cancel), 0)
            } else {
                hideDialogProgress()
            }
        }

        viewModel.observeUrlRedirects(this) { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }

        // Started through the activity, so the result for request code 150 arrives at the
        // activity, not this fragment.
        viewModel.observeIntent(this) { activity!!.startActivityForResult(it, 150) }

        // Does nothing when the host is not a MainActivity.
        viewModel.observeCloseScreen(this) { (activity as? MainActivity)?.hideOrderDetailsPanel() }
    }

    override fun onDialogResult(requestCode: Int?) {
        super.onDialogResult(requestCode)
        requestCode?.let { code -> viewModel.onDialogResult(code) }
    }

    override fun onDialogAction(requestCode: Int?) {
        super.onDialogAction(requestCode)
        requestCode?.let { code -> viewModel.onDialogAction(code) }
    }

    /**
     * Ignores the request code; also sizes the sheet in showCallDetailsBottomSheet.
     */
    override fun loadItems(requestCode: String?) = viewModel.buildCallOptions()

    private fun showCallDetailsBottomSheet() {
        AppLogger.log("showCallDetailsBottomSheet")
        val tag = viewModel.bottomSheetTag
        val childFragmentManager = childFragmentManager
        // Reuses a sheet still registered under the tag instead of creating another.
        var callDetailsDialogFragment = childFragmentManager.findFragmentByTag(tag)

        if (callDetailsDialogFragment == null) {
            // Height is item height times the option count, e.g. 3 options at 48 px give 144 px.
            callDetailsDialogFragment = ActionBottomSheetFragment.newInstance(
                resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_height) * loadItems(tag).size,
                resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_width), -1,
                R.color.selector_future_booking_menu_btn_text, tag
            )
        }

        callDetailsDialogFragment?.run {
            // An already added sheet is not shown again, and onWhoToCallShown is not reported a
            // second time.
            if (!isAdded) {
                (this as DialogFragment).show(childFragmentManager, tag)
                viewModel.onWhoToCallShown()
            } else {
                AppLogger.log("callDetailsDialogFragment already added")
            }
        }
    }

    /**
     * Reports closing for any cancelled sheet, whatever its tag.
     */
    override fun onCancelled(dialog: DialogInterface?, tag: String?) {
        viewModel.onWhoToCallClosed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppLogger.log("$this: onActivityCreated")

        setupRecyclerView()

        observeState()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Stored in the base class so the binding getter can read it.
        viewBinding = OrderDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first.
        viewModel.onStart()
    }

    companion object {
        const val TAG = "OrderDetailsFragment"

        @JvmStatic
        fun newInstance(type: OrderDetailsType) = create(type)

        /**
         * Stores the type as Serializable under the key observeState reads back.
         */
        private  fun create(orderType: OrderDetailsType) = OrderDetailsFragment().apply { arguments = Bundle().apply { putSerializable("ORDER_TYPE_KEY", orderType) } }
    }
}

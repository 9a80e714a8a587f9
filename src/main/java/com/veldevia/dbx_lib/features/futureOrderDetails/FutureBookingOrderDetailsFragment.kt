/*
 * Shows one future booking: a Google map with pickup, drop-off and numbered stop markers, a list
 * of stop details, an order icons panel and a single action button. onCreateView adds a child map
 * fragment and asks for the map asynchronously, and onMapReady configures the map and then calls
 * onContinue on the shared view model. onActivityCreated passes the view model either the
 * parcelled order details or an order id from the arguments, then subscribes to its streams, each
 * of which drives one UI update. Map updates are dropped while googleMap is still null, and a
 * camera move that fails before the map has rendered is retried once the map has loaded.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.google.android.gms.maps.SupportMapFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.google.android.gms.maps.model.BitmapDescriptorFactory as BitmapDescriptors
import unnamed.drawableResToBitmap
import unnamed.BookingOrderSummary
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.core.content.ContextCompat as ContextColors
import unnamed.DbxBaseFragment
import com.google.android.gms.maps.GoogleMap as GoogleMapHolder
import unnamed.AppLogger
import unnamed.MapPadding as MapPaddingData
import com.google.android.gms.maps.OnMapReadyCallback as MapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import unnamed.OrderPanelIconsFragment
import unnamed.PaddedBounds
import unnamed.StopInfoAdapter
import unnamed.StopInfoItem
import unnamed.StopPointIconFactory
import unnamed.TextWithIcon
import unnamed.isDarkMode

class FutureBookingOrderDetailsFragment : DbxBaseFragment(), View.OnClickListener, MapReadyCallback {

    /**
     * Assigned in setupMapFragment each time the view is created.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady, so marker, padding and bounds emissions that arrive earlier have no
     * effect.
     */
    private var googleMap: GoogleMapHolder? = null

    /**
     * Scoped to the host activity through Koin's sharedViewModel and used only through the
     * FutureOrderDetailsScreen type.
     */
    private val viewModel: FutureOrderDetailsScreen by sharedViewModel<FutureOrderDetailsViewModel>()

    /**
     * Created once per fragment instance and attached to the RecyclerView in setupRecyclerView;
     * updateListItems only replaces its items.
     */
    private val adapter = StopInfoAdapter()
    /**
     * Stores the map before configuring it. Enabling the my-location layer requires a granted
     * location permission, and the Maps SDK throws SecurityException outside the try below if it
     * is missing.
     */
    private fun setupMap(map: GoogleMapHolder?) {
        googleMap = map
        map?.apply {
            isMyLocationEnabled = true
            isTrafficEnabled = false
            uiSettings.isCompassEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            // Returning true consumes every marker tap, so the map neither opens an info window
            // nor recentres on the marker.
            setOnMarkerClickListener { true }
            try {
                // The raw style resource depends on the context's dark mode, and setMapStyle
                // returns false when the style could not be applied.
                val didStyle = setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        requireContext(),
                        if (requireContext().isDarkMode()) R.raw.night_mode_style_json else R.raw.default_map_style_json
                    )
                )
                if (!didStyle) AppLogger.warn("styleMap wasn't set")
            } catch (e: Exception) {
                // Failures to load or parse the style resource are only logged, and the map keeps
                // its default style.
                AppLogger.error("styleMap failed. Error: {}", e.message)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Each observer is registered with this fragment as the first argument and maps one
            // view-model stream to one UI method.
            observeButtonData(this@FutureBookingOrderDetailsFragment) { data ->
                updateActionButton(data)
            }
            observeInfoItems(this@FutureBookingOrderDetailsFragment) { items ->
                updateListItems(items)
            }
            observeMapMarkers(this@FutureBookingOrderDetailsFragment) { markers ->
                addMarkers(markers)
            }
            observeBounds(this@FutureBookingOrderDetailsFragment) { boundsData ->
                fitBounds(boundsData)
            }
            observeMapPadding(this@FutureBookingOrderDetailsFragment) { mapPaddingData ->
                updateMapPadding(mapPaddingData)
            }
            observePanelIcons(this@FutureBookingOrderDetailsFragment) { panelIconsData ->
                showPanelIcons(panelIconsData)
            }
            observeDialogItems(this@FutureBookingOrderDetailsFragment) { dialogItem ->
                showDbxDialog(dialogItem)
            }
            observeLoading(this@FutureBookingOrderDetailsFragment) { isLoading ->
                if (isLoading) showDialogProgress(getString(R.string.loading), 0)
                else hideDialogProgress()
            }
        }
    }

    override fun onDialogPositiveClick(requestCode: Int?) {
        // The click counts as handled only when a request code is present and viewModel.isEnabled
        // returns true for it. A null code or a false result falls through to the base dialog
        // handling.
        when (requestCode?.let { viewModel.isEnabled(it) } ?: false) {
            true -> Unit
            else -> super.onDialogPositiveClick(requestCode)
        }
    }

    override fun onDialogNegativeClick(requestCode: Int?) {
        // Same pattern as the positive click, but decided by viewModel.isSupported.
        when (requestCode?.let { viewModel.isSupported(it) } ?: false) {
            true -> Unit
            else -> super.onDialogNegativeClick(requestCode)
        }
    }

    override fun onMapReady(map: GoogleMapHolder) {
        // The map is stored before onContinue, so any map data the view model emits in response
        // finds a non-null googleMap.
        setupMap(map)
        viewModel.onContinue()
    }

    private fun setupRecyclerView() {
        // Nothing to set up if the view is already gone.
        val view = view ?: return
        view.findViewById<RecyclerView>(R.id.future_booking_scroll_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@FutureBookingOrderDetailsFragment.adapter
        }
    }

    private fun loadArguments() {
        // Parcelled details take precedence over the id. For createWithId(42), details are null
        // and loadOrder(42) is called. When arguments exist, getInt returns 0 for a missing key,
        // so orderId is null only when there are no arguments at all.
        val orderDetails: FutureBookingOrderDetails? =
            arguments?.getParcelable(ARG_FUTURE_ORDER_DETAILS)
        val orderId: Int? = arguments?.getInt(ARG_FUTURE_ORDER_ID)
        if (orderDetails != null) {
            viewModel.showOrderDetails(orderDetails)
        } else if (orderId != null) {
            viewModel.loadOrder(orderId)
        }
    }

    override fun onClick(view: View) {
        // The Boolean returned by onMyLocationClicked is ignored here.
        when (view.id) {
            R.id.tv_future_booking_accept_cancel -> viewModel.onButtonClicked()
            R.id.btn_my_location -> onMyLocationClicked()
        }
    }

    private fun onMyLocationClicked(): Boolean {
        viewModel.close()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are handed to the view model before observing starts, so the first emissions
        // already reflect this order.
        loadArguments()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_future_booking_order_details, container, false)
        // Both clickable views route to onClick through this fragment's View.OnClickListener.
        view.findViewById<View>(R.id.tv_future_booking_accept_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_my_location).setOnClickListener(this)
        // Commits the map fragment asynchronously, so onMapReady arrives later.
        setupMapFragment()
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any deferred camera move registered by fitBounds, so it cannot run after the
        // fragment is detached.
        googleMap?.setOnMapLoadedCallback(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupMapFragment() {
        // A new map fragment is created and added each time the view is inflated, and !! holds
        // because the field was just assigned.
        mapFragment = SupportMapFragment.newInstance()
        childFragmentManager.beginTransaction()
            .add(R.id.future_order_details_map, mapFragment!!).commit()
        mapFragment!!.getMapAsync(this)
    }

    private fun showPanelIcons(data: BookingOrderSummary) {
        val tag = OrderPanelIconsFragment.TAG
        // Reuses a panel fragment already registered under the tag. Its currency symbol and region
        // id stay those it was first created with, because newInstance runs only when none is
        // found.
        val icons: OrderPanelIconsFragment =
            childFragmentManager.findFragmentByTag(tag) as OrderPanelIconsFragment? ?: OrderPanelIconsFragment.newInstance(
                data.currencySymbol, data.regionId
            )
        childFragmentManager.beginTransaction().replace(
                R.id.panel_icons_container,
                icons,
                tag,
            )
            .commit()
        // Details are pushed to the instance directly, whether it was reused or newly created.
        icons.setOrderDetails(data.orderDetails, data.isFixedPriceCancelled)
    }

    private fun updateActionButton(data: TextWithIcon) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_future_booking_accept_cancel).apply {
            setText(data.text)
            // Both the text and the background are resource ids taken from the emitted data.
            background = ContextColors.getDrawable(context, data.drawableRes)
        }
    }

    private fun fitBounds(boundsData: PaddedBounds) {
        googleMap?.fitBounds(boundsData)
    }

    private fun GoogleMapHolder.fitBounds(boundsData: PaddedBounds) {
        try {
            // newLatLngBounds with padding throws IllegalStateException if the map has not been
            // laid out yet. In that case the move is deferred to the map-loaded callback. Only one
            // such callback is kept, so only the latest bounds are applied.
            moveCamera(CameraUpdateFactory.newLatLngBounds(boundsData.bounds, boundsData.padding))
        } catch (e: IllegalStateException) {
            AppLogger.info("Map is not ready to show markers, need to wait for render")
            setOnMapLoadedCallback {
                moveMapToBounds(this@FutureBookingOrderDetailsFragment, this, boundsData)
            }
        }
    }

    private fun updateMapPadding(mapPaddingData: MapPaddingData) {
        // Padding insets the map's controls and the area that bounds fitting uses.
        googleMap?.setPadding(
            mapPaddingData.left,
            mapPaddingData.top,
            mapPaddingData.right,
            mapPaddingData.bottom,
        )
    }

    private fun addMarkers(markers: FutureOrderDetailsFormatter.MapMarkersWithoutIcons) {
        googleMap?.apply {
            // Clears all existing markers, so each emission replaces the whole set.
            clear()
            markers.pickupMarker?.also {
                val pickupMarker = R.drawable.ic_map_pickup.drawableResToBitmap(requireContext())
                // A pickup or drop-off marker is left out silently when its drawable cannot be
                // converted to a bitmap.
                if (pickupMarker != null) {
                    it.icon(BitmapDescriptors.fromBitmap(pickupMarker))
                    addMarker(it)
                }
            }
            markers.destinationMarker?.also {
                val dropOffMarker = R.drawable.ic_map_dropoff.drawableResToBitmap(requireContext())
                if (dropOffMarker != null) {
                    it.icon(BitmapDescriptors.fromBitmap(dropOffMarker))
                    addMarker(it)
                }
            }
            markers.stopPointsMarkers?.forEachIndexed { index, markerData ->
                val label = (index + 1).toString()
                val iconFactory = StopPointIconFactory(
                    requireContext(),
                    R.layout.map_marker_stop_points,
                )
                iconFactory.setLabel(label)
                markerData.icon(BitmapDescriptors.fromBitmap(iconFactory.build()))
                addMarker(markerData)
            }
        }
    }

    private fun updateListItems(listItems: List<StopInfoItem>) {
        adapter.setItems(listItems)
    }

    companion object {
        /**
         * Exposed as a Java static field for use as a fragment transaction tag.
         */
        @JvmField
        val TAG: String = FutureBookingOrderDetailsFragment::class.java.simpleName
        private const val ARG_FUTURE_ORDER_DETAILS = "ARG_FUTURE_ORDER_DETAILS"
        private const val ARG_FUTURE_ORDER_ID = "ARG_FUTURE_ORDER_ID"

        /**
         * Only the id is stored, so the view model must load the order itself.
         */
        fun createWithId(futureOrderId: Int): FutureBookingOrderDetailsFragment {
            return FutureBookingOrderDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_FUTURE_ORDER_ID, futureOrderId)
                }
            }
        }

        /**
         * Stores the full details, which loadArguments prefers over an id.
         */
        fun createWithDetails(futureOrderDetails: FutureBookingOrderDetails): FutureBookingOrderDetailsFragment {
            return FutureBookingOrderDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FUTURE_ORDER_DETAILS, futureOrderDetails)
                }
            }
        }

        // Retried once the map has finished loading; skipped if the fragment is gone by then.
        private fun moveMapToBounds(
            fragment: FutureBookingOrderDetailsFragment,
            map: GoogleMapHolder,
            boundsData: PaddedBounds,
        ) {
            // The map-loaded callback can fire after the fragment has been removed.
            if (!fragment.isAdded) return
            try {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsData.bounds, boundsData.padding))
            } catch (e: Exception) {
                // Any failure is logged with the activity's multi-window and picture-in-picture
                // state, which default to false when there is no activity.
                AppLogger.logException(
                    Throwable(
                        "Failed to move map to bounds with error: ${e.localizedMessage}. Multi window: ${fragment.activity?.isInMultiWindowMode ?: false}, Picture In Picture: ${fragment.activity?.isInPictureInPictureMode ?: false}"
                    )
                )
            }
        }
    }
}

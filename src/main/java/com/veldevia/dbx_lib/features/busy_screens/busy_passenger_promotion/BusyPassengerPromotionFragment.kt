/*
 * Shows a promotion screen that serves as the fare display for a StopsPresenter injected through
 * Koin. The presenter is attached in onCreate, before any view exists, so a callback that arrives
 * before onCreateView stores the binding finds it null, and each display method then does nothing.
 * Once the view is created, the invite button is wired and the presenter is stopped. Tapping the
 * button starts the presenter again, and onDestroy releases it. The presenter decides what the
 * screen shows by calling the fare and message methods.
 */
package com.veldevia.dbx_lib.features.busy_screens.busy_passenger_promotion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldevia.dbx.android.R
import org.koin.android.ext.android.inject
import unnamed.DbxBaseFragment
import unnamed.FareDisplay
import unnamed.FragmentBusyPassengerPromotionBinding
import unnamed.StopsPresenter

class BusyPassengerPromotionFragment :
    DbxBaseFragment(),
    FareDisplay,
    View.OnClickListener {

    companion object {
        fun newInstance() = BusyPassengerPromotionFragment()
    }

    private val presenterLazy: StopsPresenter by inject()
    /**
     * Nullable cast, so it reads null while no binding is stored. Every display method uses safe
     * calls and silently skips its work in that case.
     */
    private val binding
        get() = getViewBinding() as FragmentBusyPassengerPromotionBinding?
    private val presenter: StopsPresenter
        get() = presenterLazy

    override fun showMessage(text: String) {
        binding?.btnInvitePass?.text = text
    }

    override fun hideFare() {
        binding?.fareContainer?.visibility = View.GONE
    }

    override fun showFare() {
        binding?.imgFare?.setImageResource(R.drawable.sta_local_image)
    }

    override val fareImage: ImageView?
        get() = binding?.imgFare

    override fun refreshFare() {
        super.refreshFare()
    }

    override fun setFareDetails(
        driversFeeForFtrUser: Double,
        userFtrCoupon: Double,
        regionId: Int,
        currencySymbol: String
    ) {
        super.setFareDetails(driversFeeForFtrUser, userFtrCoupon, regionId, currencySymbol)
    }

    override fun clearFare() {
        binding?.imgFare?.visibility = View.VISIBLE
    }

    override fun showLoading() {
        binding?.imgFare?.setImageResource(R.drawable.sta_local_image_tablet)
    }

    /**
     * True only on a tablet held in landscape. Both flags are inherited rather than declared here.
     */
    override val isFareVisible: Boolean
        get() = isTablet && isLandscape

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnInvitePass?.setOnClickListener(this)
        presenter.stop()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the invite button is handled. A click from any other view falls through the
            // when and does nothing.
            R.id.btnInvitePass -> presenter.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBusyPassengerPromotionBinding.inflate(inflater, container, false)
        // Stores the binding in the base fragment so the binding getter can return it. This must
        // happen before onViewCreated reads it to wire the button.
        setViewBinding(binding)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }
}

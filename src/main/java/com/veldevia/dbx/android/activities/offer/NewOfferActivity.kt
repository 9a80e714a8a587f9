/*
 * Shows the ride offer screen in Compose and drives its view model from Android callbacks. On
 * start it builds a FlagResult from device resources and intent extras, pushes it into
 * offerStateSubject, and uses it to pick the screen orientation and decide whether to register the
 * event bus. Request codes and the busy transition both feed timeoutSubject. Each dialogItems
 * emission either shows a dialog or closes the activity. The service connection callbacks set
 * rideService, which decides whether onDestroy tries to unregister.
 */
package com.veldevia.dbx.android.activities.offer

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.view.WindowManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx_lib.model.Order
import unnamed.AppLogger
import unnamed.BackgroundStyle
import unnamed.DateUtils
import unnamed.ServiceHelper as EventBusHelper
import unnamed.FlagResult
import androidx.lifecycle.Observer as LiveDataObserver
import unnamed.OfferScreen
import unnamed.OfferViewModel
import unnamed.PrefsHelper
import unnamed.Experimental as RequestCodeHandler
import unnamed.RideStatus
import unnamed.setComposeContent

class NewOfferActivity : BaseViewModelActivity<OfferViewModel>() {

    override fun getSystemBarColors(): BackgroundStyle {
        return BackgroundStyle.Default
    }

    /**
     * The base handling runs first; a null request code is dropped, and any other code goes
     * unchanged into timeoutSubject.
     */
    @RequestCodeHandler
    override fun onRequestCodeReceived(requestCode: Int?) {
        super.onRequestCodeReceived(requestCode)
        requestCode?.let {
            viewModel.timeoutSubject.onNext(it)
        }
    }

    override fun onTransitionToBusy() {
        super.onTransitionToBusy()
        // The force-busy preference is saved before the fixed code 3999 goes into the same
        // timeoutSubject that request codes use.
        PrefsHelper.setShouldForceBusy(this, true)
        viewModel.timeoutSubject.onNext(3999)
    }

    override fun registerEventBus() {
        EventBusHelper.register(this, this)
    }

    override fun unregisterEventBus() {
        EventBusHelper.unregister(this, this)
    }

    override fun getViewModelClass() = OfferViewModel::class

    /**
     * Ride status changes are ignored on this screen, with or without an order.
     */
    override fun onRideStatusChanged(rideStatus: RideStatus?, order: Order?) {}

    override fun onRideStatusChanged(rideStatus: RideStatus?) {}

    override fun initViews(savedInstanceState: Bundle?) {
        setComposeContent {
            OfferScreen(screenState = viewModel.screenState)
        }

        // The offer state is built once here, after the Compose content is set, so the screen is
        // already observing when the state arrives.
        val flagResult = buildOfferState()
        viewModel.offerStateSubject.onNext(flagResult)
        // Landscape lets the sensor rotate the screen; anything else locks it to portrait.
        requestedOrientation = if (flagResult.isLandscape()) ActivityInfo.SCREEN_ORIENTATION_SENSOR
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Tablets skip event bus registration.
        if (!flagResult.isTablet()) registerEventBus()

        // Every emission stops the reaction timer first. A null item finishes the activity; any
        // other item is shown as a dialog.
        viewModel.dialogItems.observe(this, LiveDataObserver {
            viewModel.stopReactionTimer()
            if (it != null) showDialog(it)
            else finish()
        })
    }

    override fun supportsOfflineBanner() = false

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is tried only while a service is bound, and any exception is swallowed so
        // destruction still completes.
        if (rideService != null) {
            try {
                unregisterEventBus()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        AppLogger.e("AppEvent", "onServiceConnected, name={}", name)
        // The raw binder is converted here; it is cleared again when the service disconnects.
        rideService = EventBusHelper.toQueueActionHandler(service)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        AppLogger.e("AppEvent", "onServiceDisconnected, name={}", name)
        rideService = null
    }

    /**
     * An absent or unparsed order type falls back to CURRENT, so only an UPCOMING type sets the
     * upcoming flag. The notification flag defaults to false, the parcelable data may be null, and
     * the timestamp is taken at the moment this runs.
     */
    fun buildOfferState(): FlagResult {
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val type = intent?.getStringExtra(OfferActivity.ORDER_TYPE_EXTRA)?.let { OfferType.parse(it) }
            ?: OfferType.CURRENT
        val isFromNotification = intent?.getBooleanExtra(OfferActivity.CAME_FROM_NOTIFICATION_EXTRA, false) ?: false
        val data = intent?.getParcelableExtra<Parcelable>(OfferActivity.DATA_EXTRA)

        return FlagResult(landscape, isTablet, type == OfferType.UPCOMING, isFromNotification, DateUtils.now(), data)
    }

}

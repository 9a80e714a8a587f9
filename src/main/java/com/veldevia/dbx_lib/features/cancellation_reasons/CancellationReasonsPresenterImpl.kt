/*
 * Runs the cancellation reasons screen. attach keeps the view weakly, gives the model the loader
 * manager and this presenter, and reads the order id, upcoming flag and any preloaded driver
 * reasons from the launch intent. Picking a reason marks the ride in prefs, logs analytics, shows
 * progress and asks the model to cancel; the outcome arrives in onSubmitResult. closeActivity
 * turns an order and a success flag into a result intent and finishes through the view.
 */
package com.veldevia.dbx_lib.features.cancellation_reasons

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.CancellationReason
import com.veldevia.dbx_lib.model.InstantCancellationData
import com.veldevia.dbx_lib.model.Order

import java.lang.ref.WeakReference
import java.util.HashMap

import unnamed.AnalyticsTracker
import unnamed.CancellationReasonsModel
import unnamed.CancellationReasonsView
import androidx.loader.app.LoaderManager
import unnamed.MediaRepository2
import unnamed.PrefsHelper

class CancellationReasonsPresenterImpl(private val model: CancellationReasonsModel,
                                       private val context: Context,
                                       private val mediaRepository: MediaRepository2,
                                       private val analyticsManager: AnalyticsTracker) : CancellationReasonsPresenter {

    /**
     * Held weakly so the presenter does not keep the activity alive; once it is gone, get() is
     * null and view calls are skipped. Any use before attach throws, since the field is lateinit.
     */
    private lateinit var view: WeakReference<CancellationReasonsView>
    private var orderId: Int? = null
    /**
     * Copied from the upcoming-order extra in attach and echoed back in closeActivity.
     */
    private var shouldShowToast = false

    /**
     * Example: success with a Taken order cancelled by the driver puts only the toast flag; a
     * failure puts the order itself; a null order puts neither. The upcoming extra is success &&
     * shouldShowToast, so a failed close always sends false.
     */
    override fun closeActivity(order: Order?, success: Boolean) {
        Intent().let {
            order?.let { order ->
                // A successful driver-side cancellation of an active ride only flags a toast instead of returning the order
                if (success && (order.status == Order.OrderStatus.CustomerCare || order.status == Order.OrderStatus.Taken) && order.cancelledBy != Order.OrderCancelledBy.Passenger) {
                    it.putExtra(CancellationReasonsActivity.getShouldShowToastKey(), true)
                } else {
                    it.putExtra(CancellationReasonsActivity.getCurrentOrderKey(), order)
                }
            }
            it.putExtra(CancellationReasonsActivity.getIsUpcomingOrderKey(), success && shouldShowToast)
            view.get()?.finishWithResult(it, success)
        }
    }

    override fun onReasonSelected(cancellationReason: CancellationReason?) {
        // Without an order id, the prefs mark, the order_id property and the cancel request are
        // skipped, but analytics and progress still run.
        if (cancellationReason != null) {
            orderId?.let { PrefsHelper.setRideCancelledByDriver(context, it) }
            analyticsManager.trackEventWithProperties("dbx|ride_details_screen|cancellation_reason_clicked",
                HashMap<String, Any>().apply {
                    put("cancellation_reason", cancellationReason.reasonText ?: "")
                    orderId?.let { put("order_id", it.toString()) }
                })
            view.get()?.showCancelling()
            orderId?.let { model.cancelOrder(it, cancellationReason) }
        } else {
            // A null reason means the driver keeps the job, so the screen closes as a failure with
            // no order.
            analyticsManager.trackSimpleEvent("dbx|ride_details_screen|cancel_reason|keep_job_clicked")
            closeActivity(success = false)
        }
    }

    override fun attach(view: CancellationReasonsView,
                        intent: Intent,
                        savedInstanceState: Bundle?,
                        loaderManager: LoaderManager) {
        this.view = WeakReference(view)
        model.initLoader(loaderManager)
        model.setPresenter(this)
        // getIntExtra yields 0 when the extra is absent, so 0 marks a missing order id.
        orderId = intent.getIntExtra(CancellationReasonsActivity.getCurrentOrderIdKey(), 0)
        if (orderId == 0) {
            closeActivity(success = false)
        }
        shouldShowToast =
            intent.getBooleanExtra(CancellationReasonsActivity.getIsUpcomingOrderKey(), false)
        // The reasons shown here come only from the instant cancellation extra; if the extra or
        // its list is absent, the list stays empty.
        intent.getParcelableExtra<InstantCancellationData>(CancellationReasonsActivity.getInstantCancellationDataKey())?.driverCancellationReasons?.let {
            showDriverReasons(it)
        }

        // A non-null saved state means the activity was recreated, so the appearance event is
        // logged only on first creation.
        if (savedInstanceState == null)
            analyticsManager.trackSimpleEvent("dbx|ride_details_screen|cancel_reason|screen_appears")
    }

    override fun getTitle(): String {
        return mediaRepository.getText(MediaTexts.CancellationReasonsTitle)
    }

    override fun getLastCellText(): String {
        return mediaRepository.getText(MediaTexts.CancellationReasonsLastCellText)
    }

    /**
     * Failure shows the generic error; success marks the ride in prefs, using 0 when no order id
     * is set.
     */
    override fun onSubmitResult(success: Boolean, isB2B: Boolean) {
        if (!success) {
            view.get()?.showGenericError()
        } else {
            PrefsHelper.setRideCancelledByDriver(context, orderId ?: 0)
        }
    }

    fun showDriverReasons(list: List<CancellationReason>) {
        view.get()?.showDriverReasons(list)
    }
}

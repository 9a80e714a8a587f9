/*
 * Tracks the status of a current or upcoming offer by reading a RideStatus from a
 * RideDataStorageRepository and turning it into callbacks on an OfferStatusListener and an
 * OfferScreenStatusListener. start stores the repository and registers a local broadcast receiver,
 * so for either of these order types it must run before setListener or refresh, which read the
 * repository. Each refresh or status broadcast goes through handleRideStatus, which picks one
 * outcome: timeout, auto-accept, system rejection, order update, empty order, or a dismiss when a
 * new offer id appears. The shared flag notifyEnabled is cleared by most callbacks and then stops
 * empty-order notices for existing ride statuses. stop unregisters the receiver.
 */
package com.veldevia.dbx.android.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastRegistry
import unnamed.Logger
import unnamed.RideDataStorageRepository
import unnamed.RideStatus

class OfferStatusRepository(val orderType: String) {

    interface OfferStatusListener {
        fun onOrderUpdated(order: Order?, status: Order.OrderStatus?)
        fun onEmptyOrderAccepted(acceptOrder: Boolean)
        fun onTimeOutUpdated(isTimedOut: Boolean)
        fun onEmptyOrder(lastStatus: Order.OrderStatus?)
        fun onRejectedBySystem(lastStatus: Order.OrderStatus?)
    }

    interface OfferScreenStatusListener {
        fun onDestroyOfferScreen()
        fun onDismissOffer()
    }

    /**
     * Status of the last order that was reported; compared by isStatusChanged and used when the
     * current order has no status.
     */
    private var lastStatus: Order.OrderStatus? = null
    private var currentOrder: Order? = null
    private var listener: OfferStatusListener? = null
    private var offerScreenListener: OfferScreenStatusListener? = null
    private var listenNewOffersOnly: Boolean = false
    /**
     * Offer id of the last order seen; it is updated only when handleRideStatus does not return
     * early, and it is compared in new-offers-only mode.
     */
    private var lastOfferId = 0L

    private var receiver: OfferStatusReceiver? = null
    private lateinit var rideDataStorageRepository: RideDataStorageRepository
    /**
     * Only ever set to false in this class; reset leaves it unchanged.
     */
    private var notifyEnabled = true
    private fun getCurrentStatus(): Order.OrderStatus? {
        return if (currentOrder?.status != null) {
            currentOrder?.status
        } else {
            lastStatus
        }
    }

    /**
     * Gives the broadcast action matching orderType, or null for any other type.
     */
    private fun getStatusUpdateAction(): String? {
        return when (orderType) {
            OfferActivity.ORDER_TYPE_CURRENT_EXTRA -> "com.veldevia.dbx.android.ride_status_update.action"
            OfferActivity.ORDER_TYPE_UPCOMING_EXTRA -> "com.veldevia.dbx.android.upcoming_ride_status_update.action"
            else -> null
        }
    }
    private fun isOfferAcceptByDefault(): Boolean {
        return DataManager.getInstance().systemSetting.enableOfferAcceptByDefault
    }

    /**
     * Compares by enum name; returns true for the first order, when lastStatus is still null.
     */
    private fun isStatusChanged(order: Order): Boolean {
        return lastStatus == null || order.status.name != lastStatus!!.name
    }

    fun setListenNewOffersOnly() {
        listenNewOffersOnly = true
    }

    /**
     * Like the other notify helpers, this clears notifyEnabled only when a listener is set.
     */
    private fun notifyListenerOnEmptyOrderAccepted(acceptOrder: Boolean) {
        Logger.info("notifyListenerOnEmptyOrder")
        if (listener != null) {
            notifyEnabled = false
            listener!!.onEmptyOrderAccepted(acceptOrder)
        }
    }

    private fun notifyListenerOnEmptyOrder() {
        Logger.info("notifyListenerOnEmptyOrder")
        if (listener != null) {
            listener!!.onEmptyOrder(lastStatus)
        }
    }

    private fun notifyListenerOnTimeOutUpdated(isTimedOut: Boolean) {
        Logger.infoFormat("notifyListenerOnTimeOutUpdated {}", isTimedOut)
        if (listener != null) {
            notifyEnabled = false
            listener!!.onTimeOutUpdated(isTimedOut)
        }
    }

    private fun notifyListenerOnRejectedBySystem() {
        Logger.info("notifyListenerOnRejectedBySystem")
        if (listener != null) {
            notifyEnabled = false
            listener!!.onRejectedBySystem(lastStatus)
        }
    }

    /**
     * A Pending status leaves notifyEnabled on, so a later empty order still reaches onEmptyOrder;
     * any other status turns it off.
     */
    private fun notifyListenerOnOrderUpdated() {
        Logger.infoFormat("notifyListenerOnOrderUpdated currentStatus = {}", getCurrentStatus())
        if (listener != null) {
            val currentStatus = getCurrentStatus()

            if (currentStatus != Order.OrderStatus.Pending) {
                notifyEnabled = false
            }

            listener!!.onOrderUpdated(currentOrder, currentStatus)
        }
    }

    /**
     * reset runs even without a screen listener, dropping the status listener and leaving
     * new-offers-only mode.
     */
    private fun notifyListenerToDismissOffer() {
        if (offerScreenListener != null) {
            Logger.info("notifyListenerToDismissOffer")
            notifyEnabled = false
            offerScreenListener!!.onDismissOffer()
        }
        reset()
    }

    fun suppressEmptyNotice() {
        notifyEnabled = false
    }

    /**
     * The refresh makes the new listener receive the stored status at once, with updates forced
     * even if unchanged.
     */
    fun setListener(listener: OfferStatusListener?) {
        this.listener = listener
        refresh()
    }

    fun setOfferScreenStatusListener(offerScreenStatusListener: OfferScreenStatusListener) {
        this.offerScreenListener = offerScreenStatusListener
    }

    fun refresh() {
        val rideStatus = getRideStatus()
        handleRideStatus(rideStatus, true)
    }

    fun getRideStatus(): RideStatus? {
        var rideStatus: RideStatus? = null
        if (orderType == OfferActivity.ORDER_TYPE_CURRENT_EXTRA) {
            rideStatus = rideDataStorageRepository.rideStatus
        } else if (orderType == OfferActivity.ORDER_TYPE_UPCOMING_EXTRA) {
            rideStatus = rideDataStorageRepository.getUpcomingRideStatus()
        }

        return rideStatus
    }

    /**
     * The receiver is created once and reused. The filter holds the type-specific status action
     * plus the busy and destroy-screen actions.
     */
    fun start(context: Context, rideDataStorageRepository: RideDataStorageRepository) {
        Logger.info("OfferStatusRepository start")
        this.rideDataStorageRepository = rideDataStorageRepository
        if (receiver == null) {
            receiver = OfferStatusReceiver()
        }

        val filter = IntentFilter(getStatusUpdateAction())
        filter.addAction("com.veldevia.dbx.android.transition_to_busy")
        filter.addAction("com.veldevia.dbx.android.destroy_offer_screen")
        BroadcastRegistry.getInstance(context).registerReceiver(receiver!!, IntentFilter(filter))
    }

    fun stop(context: Context) {
        Logger.info("OfferStatusRepository stop")
        if (receiver != null) {
            BroadcastRegistry.getInstance(context).unregisterReceiver(receiver!!)
            receiver = null
        }
    }

    /**
     * currentOrder, lastStatus, lastOfferId and notifyEnabled are kept.
     */
    fun reset() {
        listener = null
        listenNewOffersOnly = false
    }

    /**
     * Busy transitions dismiss the offer and destroy requests are forwarded. Any other action
     * rereads the status from storage; an action not matched there leaves it null, which
     * handleRideStatus reports as an empty order.
     */
    private inner class OfferStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.veldevia.dbx.android.transition_to_busy") {
                Logger.info("TRANSITION_TO_BUSY_ACTION received")
                notifyListenerToDismissOffer()
            } else if (intent.action == "com.veldevia.dbx.android.destroy_offer_screen") {
                if (offerScreenListener != null) {
                    offerScreenListener!!.onDestroyOfferScreen()
                }
            } else {
                var rideStatus: RideStatus? = null
                when (intent.action) {
                    "com.veldevia.dbx.android.ride_status_update.action" -> {
                        rideStatus = rideDataStorageRepository.rideStatus
                    }

                    "com.veldevia.dbx.android.upcoming_ride_status_update.action" -> {
                        rideStatus = rideDataStorageRepository.getUpcomingRideStatus()
                    }
                }

                handleRideStatus(rideStatus, false)
            }
        }
    }

    /**
     * forceNotifyUpdates is true from refresh and false from broadcasts, so only refresh reports
     * an unchanged status.
     */
    private fun handleRideStatus(rideStatus: RideStatus?, forceNotifyUpdates: Boolean) {
        if (rideStatus != null) {
            if (!listenNewOffersOnly) {
                // Timeout, auto-accept and system rejection end the handling without remembering the offer id
                if (rideStatus.isAcceptOrderTimedOut || rideStatus.isPendingOrderTimedOut) {
                    notifyListenerOnTimeOutUpdated(true)
                    return
                } else if (isOfferAcceptByDefault() && rideStatus.isAcceptOrder) {
                    notifyListenerOnEmptyOrderAccepted(true)
                    return
                } else if (rideStatus.isPendingOrderRejectedBySystem) {
                    notifyListenerOnRejectedBySystem()
                    return
                } else {
                    // Example: lastStatus Pending and a broadcast carrying a Pending order gives
                    // no callback; a refresh with the same order calls onOrderUpdated.
                    val order = rideStatus.order
                    if (order != null) {
                        currentOrder = order

                        if (forceNotifyUpdates || isStatusChanged(order)) {
                            lastStatus = order.status
                            notifyListenerOnOrderUpdated()
                        }
                    }

                    // Reached only without an order and while notifyEnabled is still true.
                    if (rideStatus.order == null && notifyEnabled) {
                        notifyListenerOnEmptyOrder()
                    }
                }
            } else {
                // Example: lastOfferId 5 and an order with offerId 7 dismisses the offer and
                // resets the mode; lastOfferId then becomes 7 below.
                val order = rideStatus.order
                if (order != null) {
                    Logger.infoFormat("listen to new offers only, mLastKnownOfferId: {}; new id: {}", lastOfferId, order.offerId)
                    if (lastOfferId != order.offerId) {
                        notifyListenerToDismissOffer()
                    }
                }

                if (rideStatus.order == null && notifyEnabled) {
                    notifyListenerOnEmptyOrder()
                }
            }

            val lastOrder = rideStatus.order
            if (lastOrder != null) {
                lastOfferId = lastOrder.offerId
            }
        } else {
            // A missing ride status is reported even when notifyEnabled is false.
            notifyListenerOnEmptyOrder()
        }
    }
}

package com.veldevia.dbx_lib.features.busy_screens.busy_passenger_promotion

import android.content.Context
import android.content.Intent
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.PassengerInviteActivity
import com.veldevia.dbx_lib.model.DataManager
import unnamed.FareDisplay
import unnamed.StopsPresenter

/**
 * The busy screen's passenger promotion, the StopsPresenter BusyPassengerPromotionFragment resolves: once the page's
 * view is made (stop) it shows the invite button and the promotion picture with the first-ride amounts of the system
 * settings' invitation; the invite button (start) opens the screen that invites a passenger by phone number.
 */
class BusyPassengerPromotionPresenter(private val context: Context) : StopsPresenter {
    private var view: FareDisplay? = null

    override fun attachView(view: FareDisplay) {
        this.view = view
    }

    override fun stop() {
        val view = view ?: return
        val settings = DataManager.getInstance().systemSetting
        val invitation = settings.invitation
        view.showMessage(context.getString(R.string.sta_invite_passengers))
        // The tablet picture where the fare shows (a tablet in landscape), the phone picture elsewhere.
        if (view.isFareVisible) view.showLoading() else view.showFare()
        view.setFareDetails(invitation.driverReward.toDouble(), invitation.passengerReward.toDouble(),
            settings.regionID, settings.currencySymbol.orEmpty())
        view.clearFare()
        view.refreshFare()
    }

    override fun start() {
        context.startActivity(PassengerInviteActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun release() {
        view = null
    }
}

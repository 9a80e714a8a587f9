package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import android.content.Context
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarMode
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import unnamed.MediaRepository2
import unnamed.OrderTextFormatter

/**
 * Helpers of the future order details screen that need the app context.
 */
class FutureOrderDetailsUtil(private val context: Context) {

    /**
     * The accepted payment types of the order as the screen shows them (analytics send the same
     * text).
     */
    fun buildPaymentText(orderDetails: FutureBookingOrderDetails): String =
        OrderTextFormatter.getPaymentTypesText(context, orderDetails)

    /**
     * Redesigned screen: the app bar's back arrow and the hardware back both go to [onBack], so the
     * view model decides whether back collapses the map or leaves. The app bar keeps its empty
     * title; [mediaRepository] is taken for the screen texts the redesign may add.
     */
    fun setupRedesignedScreen(
        state: FutureOrderDetailsScreenState,
        @Suppress("UNUSED_PARAMETER") mediaRepository: MediaRepository2,
        onBack: () -> Unit
    ) {
        state.appBarStateStub.value.onBackAction.value = onBack
        state.hardwareBackPress.value = AppBarMode.Manual(onBack)
    }
}

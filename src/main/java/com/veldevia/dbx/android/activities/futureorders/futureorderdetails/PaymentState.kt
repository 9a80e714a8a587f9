/*
 * Payment section state: either None or Data holding the payment title text.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import com.veldevia.dbx_lib.utils.NativeText

sealed class PaymentState {
    data object None: PaymentState()
    data class Data(val paymentTitle: NativeText) : PaymentState()
}

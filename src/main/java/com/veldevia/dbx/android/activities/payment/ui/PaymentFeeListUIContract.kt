/*
 * Lets a caller fill the fee rows with a coupon amount, show or hide the extras and the styled
 * total, and read a scale factor; the view reports each button press by emitting Charge or AddFee
 * on the subject getButtonClicks returns.
 */
package com.veldevia.dbx.android.activities.payment.ui

import android.text.SpannableString
import android.widget.TextView
import com.veldevia.dbx_lib.meter.ExtraFeeItem
import io.reactivex.rxjava3.subjects.PublishSubject

/** The fee list screen as the meter payment screen drives it. */
interface PaymentFeeListUIContract {
    enum class ButtonClicked {
        Charge,
        AddFee
    }

    fun getScale(): Float

    fun setExtrasVisible(isExtraFeeAvailable: Boolean)

    fun setFees(feeList: ArrayList<ExtraFeeItem>, coupon: Double)

    fun showTotal(totalLabel: String, priceSpannableString: SpannableString, bufferType: TextView.BufferType)

    fun hideTotal()

    fun getButtonClicks(): PublishSubject<ButtonClicked>
}

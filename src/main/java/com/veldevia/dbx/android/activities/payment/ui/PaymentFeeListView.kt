/*
 * Puts the payment fee list layout into the given activity when constructed, replacing its content
 * view, and binds the recycler, the totals and the two buttons. Callers update the views through
 * the contract methods. Taps on the extras and charge buttons go out as ButtonClicked values on a
 * single PublishSubject.
 */
package com.veldevia.dbx.android.activities.payment.ui

import android.app.Activity
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.payment.ui.PaymentFeeListUIContract.ButtonClicked
import com.veldevia.dbx_lib.meter.ExtraFeeItem
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.PaymentFeeAdapter

class PaymentFeeListView(
    activity: Activity,
    currentSymbol: String?,
    regionId: Int
) : PaymentFeeListUIContract {
    /**
     * PublishSubject passes on only taps made after a subscriber attaches; earlier taps are lost.
     */
    private val feeSubject: PublishSubject<ButtonClicked> = PublishSubject.create<ButtonClicked>()
    /**
     * Never changes, so getScale always returns 1.
     */
    private val scale: Float = 1f
    private val feeList: RecyclerView
    private val feeAdapter = PaymentFeeAdapter(currentSymbol, regionId)
    private val extrasLayout: View
    private val totalLayout: View
    private val separator: View
    private val totalTitle: TextView
    private val totalValue: TextView
    private val couponView: View

    init {
        // This must come before the findViewById calls below, or those lookups have no views to
        // find.
        activity.setContentView(R.layout.activity_payment_fee_list)

        feeList = activity.findViewById(R.id.recyclerFeeBreakdown)
        feeList.layoutManager = LinearLayoutManager(activity)
        feeList.adapter = feeAdapter
        extrasLayout = activity.findViewById(R.id.layoutExtras)
        totalLayout = activity.findViewById(R.id.layoutTotal)
        totalTitle = activity.findViewById(R.id.textTotalTitle)
        totalValue = activity.findViewById(R.id.textTotalValue)
        separator = activity.findViewById(R.id.separator)
        couponView = activity.findViewById(R.id.textCoupon)
        // btnExtras emits AddFee and btnCharge emits Charge; the clicked View is not used.
        activity.findViewById<View>(R.id.btnExtras).setOnClickListener { this.onExtrasClicked(it) }
        activity.findViewById<View>(R.id.btnCharge).setOnClickListener { this.onChargeClicked(it) }
    }

    private fun onChargeClicked(@Suppress("UNUSED_PARAMETER") v: View?) {
        feeSubject.onNext(ButtonClicked.Charge)
    }

    private fun onExtrasClicked(@Suppress("UNUSED_PARAMETER") v: View?) {
        feeSubject.onNext(ButtonClicked.AddFee)
    }

    override fun getScale(): Float {
        return scale
    }

    override fun setExtrasVisible(isExtraFeeAvailable: Boolean) {
        if (isExtraFeeAvailable) {
            extrasLayout.visibility = View.VISIBLE
        } else {
            // GONE also removes the extras row from layout space instead of leaving a blank gap.
            extrasLayout.visibility = View.GONE
        }
    }

    override fun setFees(feeList: ArrayList<ExtraFeeItem>, coupon: Double) {
        // The parameter hides the field, so this.feeList names the RecyclerView. The update is
        // posted to its message queue, so it runs later on the UI thread rather than during this
        // call.
        this.feeList.post { updateFees(feeList, coupon) }
    }

    private fun updateFees(feeList: ArrayList<ExtraFeeItem>, coupon: Double) {
        feeAdapter.replaceData(feeList)
        // A coupon of 2.5 shows the coupon view; 0 or any negative value hides it.
        couponView.visibility = if (coupon > 0) View.VISIBLE else View.GONE
    }

    override fun showTotal(
        totalLabel: String,
        priceSpannableString: SpannableString,
        bufferType: TextView.BufferType
    ) {
        // The total layout and its separator are shown and hidden together, here and in hideTotal.
        totalLayout.visibility = View.VISIBLE
        separator.visibility = View.VISIBLE
        totalTitle.text = totalLabel
        // Passing the buffer type keeps the price spans as the caller requested.
        totalValue.setText(priceSpannableString, bufferType)
    }

    override fun hideTotal() {
        totalLayout.visibility = View.GONE
        separator.visibility = View.GONE
    }

    override fun getButtonClicks(): PublishSubject<ButtonClicked> {
        // The same subject is returned each time, so all subscribers share one click stream.
        return feeSubject
    }
}

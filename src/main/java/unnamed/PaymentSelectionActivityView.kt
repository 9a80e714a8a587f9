/*
 * Runs the payment-selection screen by setting its layout on the activity and finding its views
 * once, in the constructor. A presenter then shows or hides the total, secondary and division rows
 * and sets up the charge button. Each tap on that button is pushed onto a subject as the chosen
 * accepted payment, for subscribers to handle.
 */
package unnamed

import android.app.Activity
import android.text.SpannableString
import android.util.Pair
import android.view.View
import android.widget.TextView

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.Order

import io.reactivex.rxjava3.subjects.PublishSubject

class PaymentSelectionActivityView(activity: Activity) : PaymentSelectionView {

    /**
     * A PublishSubject does not replay, so taps made before anyone subscribes are lost.
     */
    override val paymentSubject: PublishSubject<Order.AcceptedPayment> = PublishSubject.create()

    override val weight: Float
        get() = 1.0f

    private val divisionText: TextView

    private val totalTitleText: TextView

    private val totalValueText: TextView

    private val secondaryTitleText: TextView

    private val secondaryValueText: TextView

    private val couponView: View

    private val chargeButton: TextView


    /**
     * setContentView must run before the lookups, because findViewById searches the content that
     * was just set.
     */
    init {
        activity.setContentView(R.layout.activity_payment_selection)
        divisionText = activity.findViewById(R.id.textDivision)
        totalTitleText = activity.findViewById(R.id.textTotalTitle)
        totalValueText = activity.findViewById(R.id.textTotalValue)
        secondaryTitleText = activity.findViewById(R.id.textSecondaryTitle)
        secondaryValueText = activity.findViewById(R.id.textSecondaryValue)
        couponView = activity.findViewById(R.id.textCoupon)
        chargeButton = activity.findViewById(R.id.btnCharge)
    }

    override fun showSecondary(textData: Pair<CharSequence, TextView.BufferType>) {
        secondaryTitleText.visibility = View.VISIBLE
        secondaryValueText.visibility = View.VISIBLE
        // Both secondary views are shown together, and the value uses the buffer type given in the
        // pair.
        secondaryValueText.setText(textData.first, textData.second)
    }

    override fun showDivision(spannableString: SpannableString, bufferType: TextView.BufferType) {
        divisionText.setText(spannableString, TextView.BufferType.SPANNABLE)
        divisionText.visibility = View.VISIBLE
    }

    override fun showCoupon() {
        couponView.visibility = View.VISIBLE
    }

    override fun setTotalTitle(title: String) {
        totalTitleText.text = title
    }

    override fun showTotalValue(textData: Pair<CharSequence, TextView.BufferType>) {
        totalValueText.visibility = View.VISIBLE
        totalValueText.setText(textData.first, textData.second)
    }

    override fun hideSecondary() {
        // GONE rather than INVISIBLE, so both rows also give up their layout space.
        secondaryTitleText.visibility = View.GONE
        secondaryValueText.visibility = View.GONE
    }

    override fun hideTotalValue() {
        totalValueText.visibility = View.GONE
    }

    override fun showChargeButton(buttonText: String, acceptedPayment: Order.AcceptedPayment) {
        chargeButton.text = buttonText
        // Each call replaces the earlier listener, so a tap emits only the payment from the latest
        // call.
        chargeButton.setOnClickListener { paymentSubject.onNext(acceptedPayment) }
    }

    override fun hideDivision() {
        divisionText.visibility = View.GONE
    }
}

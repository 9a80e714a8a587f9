/*
 * The screen side of payment selection. The secondary line, division line and total value each
 * have a show and a hide call. The text arrives as a Pair of text and buffer type for
 * TextView.setText. The charge button is tied to one accepted payment, which paymentSubject emits
 * when clicked.
 */
package unnamed

import android.text.SpannableString
import android.util.Pair
import android.widget.TextView
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.subjects.PublishSubject

/** The payment selection screen as PaymentSelectionActivity drives it. */
interface PaymentSelectionView {

    /** Emits the payment whose charge button was clicked. */
    val paymentSubject: PublishSubject<Order.AcceptedPayment>

    val weight: Float

    fun showSecondary(textData: Pair<CharSequence, TextView.BufferType>)

    fun showDivision(spannableString: SpannableString, bufferType: TextView.BufferType)

    fun showCoupon()

    fun setTotalTitle(title: String)

    fun showTotalValue(textData: Pair<CharSequence, TextView.BufferType>)

    fun hideSecondary()

    fun hideTotalValue()

    fun showChargeButton(buttonText: String, acceptedPayment: Order.AcceptedPayment)

    fun hideDivision()
}

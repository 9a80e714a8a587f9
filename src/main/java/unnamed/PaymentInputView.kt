/*
 * View contract for payment input: callers set the hint with its input filters and the title, read
 * or clear the text, and observe submit events.
 */
package unnamed

import android.text.InputFilter
import io.reactivex.rxjava3.core.Observable as EventStream

internal interface PaymentInputView {
    fun setInputHint(hint: String, inputFilters: Array<InputFilter>)
    fun setPaymentTitle(paymentTitle: String)
    val inputText: String
    fun clearInput()
    val submitEvents: EventStream<Unit>
    val textSize: Float
}

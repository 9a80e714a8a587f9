/*
 * Pairs the fixed key "payment_error" with the response's payment error message, giving (key,
 * message).
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object PaymentErrorPairMapper {
    fun toPaymentErrorPair(response: QueueManagementResponse): Pair<String, String> =
        "payment_error" to response.paymentErrorMessage
}

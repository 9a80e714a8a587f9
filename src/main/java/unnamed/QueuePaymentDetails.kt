/*
 * Holds a queue payment's name, system fee and tax amounts as strings, mapped by Gson from
 * snake_case JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field defaults to an empty string.
 */
data class QueuePaymentDetails(
    @JsonName("name") val name: String = "",
    @JsonName("system_fee") val systemFee: String = "",
    @JsonName("amount_with_tax") val amountWithTax: String = "",
    @JsonName("amount_without_tax") val amountWithoutTax: String = "",
    @JsonName("tax") val tax: String = ""
)

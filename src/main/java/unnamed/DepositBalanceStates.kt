package unnamed

import com.google.gson.annotations.SerializedName

/** delivery_cash_service's balance: negative is cash the courier holds and owes. */
data class Balance(val amount: Float?, val currency: String?)

/** A page of the courier's cash transactions. */
data class TransactionsResponse(val transactions: ArrayList<Transaction>?)

/** A deposit (the courier paid in) or a receipt (cash collected), with its status, e.g. "pending" or "completed". */
data class Transaction(
    val id: String,
    val type: String,
    val status: String,
    val amount: Double,
    val currency: String,
    @SerializedName("created_at") val createdAt: String?
)

/** The ATM code made for a deposit. expiresIn is in seconds. */
data class CodData(
    @SerializedName("transaction_id") val transactionId: String?,
    @SerializedName("company_logo_url") val companyLogoUrl: String?,
    @SerializedName("atm_code") val atmCode: String?,
    @SerializedName("expires_in") val expiresIn: Long?
)

data class BalanceSummary(
    val negativeTitle: String,
    val positiveTitle: String,
    val amountValue: Float,
    val currency: String,
    val extraAmountText: String
)

data class TransactionsState(
    val title: String,
    val pendingCountFormat: String,
    val transactions: List<Transaction>,
    val depositLabel: String,
    val receivedLabel: String,
    val pendingLabel: String,
    val showAllLabel: String,
    val showAll: Boolean,
    val isPendingOnly: Boolean
)

data class AlertState(val title: String, val message: String, val positiveText: String, val negativeText: String)

data class RetryState(val title: String, val description: String, val secondary: String, val buttonText: String)

data class InfoState(val title: String, val text: String)

data class ErrorDialogState(val title: String, val message: String, val buttonText: String)

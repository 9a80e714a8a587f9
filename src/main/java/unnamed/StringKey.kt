/*
 * Each constant holds one string resource id, which StringProvider resolves through the Context.
 */
package unnamed

import androidx.annotation.StringRes
import com.veldevia.dbx.android.R

/**
 * The texts that StringProvider gives by key, each with its string resource.
 */
enum class StringKey(@StringRes val res: Int) {
    /**
     * Every key here has the COD prefix. A new key needs an existing string resource, or the
     * R.string reference fails to compile.
     */
    CODTransactionIdScreenTitle(R.string.cod_transaction_id_screen_title),
    CODTransactionCodeTitle(R.string.cod_transaction_code_title),
    CODTransactionCodeInstructionText(R.string.cod_transaction_code_instruction),
    CODTransactionCodeExpiryText(R.string.cod_transaction_code_expiry),
    CODTransactionIdScreenButtonText(R.string.cod_transaction_id_screen_button),
    CODBalanceSummaryNegativeTitle(R.string.cod_balance_summary_negative_title),
    CODBalanceSummaryPositiveTitle(R.string.cod_balance_summary_positive_title),
    CODExtraAmountText(R.string.cod_extra_amount),
    CODTransactionHistoryScreenTitle(R.string.cod_transaction_history_title),
    CODPendingDepositsText(R.string.cod_pending_deposits),
    CODDepositTransactionListItem(R.string.cod_deposit_item),
    CODReceivedTransactionListItem(R.string.cod_received_item),
    CODPendingTransactionListItem(R.string.cod_pending_item),
    /**
     * Ordinals follow declaration order, so inserting a key mid-list shifts the ordinals of those
     * after it.
     */
    CODAllTransactionsListItem(R.string.cod_all_transactions_item),
}

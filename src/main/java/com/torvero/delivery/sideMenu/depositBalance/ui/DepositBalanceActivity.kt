/*
 * Drives a deposit balance screen that shows the current balance, a list of transactions, and an
 * expiring ATM code, with each part fed by a separate LiveData from DepositBalanceViewModel. Each
 * observer turns a Loading, Success or Error resource into a state object built from localized
 * strings and passes it to a show method that toggles views on the shared binding. The main
 * layout, error layout and info layout share one toolbar and one bottom button, so every screen
 * method sets which roots and button states are visible. Dialog answers come back through request
 * codes 601 and 602 and are forwarded to both view models. A single CountDownTimer lives in a
 * field and is cancelled when the error screen, the retry screen or onDestroy runs.
 */
package com.torvero.delivery.sideMenu.depositBalance.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.AppBaseActivity
import java.util.Currency
import java.util.Locale
import unnamed.ActivityDepositBalanceBinding
import unnamed.ActivityLifecycleLogger
import unnamed.AlertState
import unnamed.BalanceSummary
import unnamed.CodScreenState
import unnamed.DepositBalanceViewModel
import unnamed.DialogData
import unnamed.DialogHelper
import unnamed.Error
import unnamed.ErrorDialogState
import unnamed.ErrorState
import unnamed.InfoState
import unnamed.KoinAccess
import unnamed.Loading
import unnamed.PriceFormatter
import unnamed.RetryState
import unnamed.ShiftsViewModel
import unnamed.StringKey
import unnamed.StringProvider
import unnamed.Success
import unnamed.Transaction
import unnamed.TransactionsAdapter
import unnamed.TransactionsState

/**
 * Hosts the screen and receives callbacks from the transactions adapter (show all) and from
 * DialogHelper (dialog buttons).
 */
class DepositBalanceActivity :
    AppBaseActivity(),
    TransactionsAdapter.Listener,
    DialogHelper.Listener {

    /**
     * Resolved from Koin on first access and then cached, so all observers and click handlers
     * share one instance.
     */
    val viewModel: DepositBalanceViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinAccess.getKoin(this).get()
    }

    val shiftsViewModel: ShiftsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinAccess.getKoin(this).get()
    }

    /**
     * Supplies every user-visible text used by the build* methods, looked up by StringKey.
     */
    val stringProvider: StringProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinAccess.getKoin(this).get()
    }

    /**
     * Holds the running countdown, or null when none has been created; showCodData creates a timer
     * only while this is null.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Assigned first in onCreateActivity, because every observer and show method reads views
     * through it.
     */
    private lateinit var binding: ActivityDepositBalanceBinding

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        binding = ActivityDepositBalanceBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        applyZeroEdgeToEdgeMode(true)
        lifecycle.addObserver(ActivityLifecycleLogger())

        // The observers are attached before onScreenStarted, so the states it triggers already
        // have listeners.
        observeEvents()
        observeBalance()
        observeTransactionHistory()
        observeTransactions()
        observeCodData()

        viewModel.onScreenStarted()

        // The bottom button is shared by the code, balance, error and retry screens; it shows
        // loading until a later state or dialog clears it.
        binding.button.setOnClickListener {
            binding.button.setLoading(true)
            viewModel.onRetryClicked()
        }

        binding.dismissButton.setOnClickListener {
            viewModel.onContinueClicked()
        }


    }

    private fun observeCodData() {
        viewModel.codDataState().observe(this) { resource ->
            when (resource) {
                is Success -> {
                    // Missing fields fall back to empty text and zero seconds, so the screen still
                    // renders with blanks.
                    val transactionId = resource.data.transactionId ?: ""
                    val companyLogoUrl = resource.data.companyLogoUrl ?: ""
                    val atm = resource.data.atmCode ?: ""
                    val expiresIn = resource.data.expiresIn ?: 0L

                    // The transaction id is passed back to the view model and is not shown on
                    // screen.
                    viewModel.setCodeId(transactionId)

                    val codState = buildCodState(companyLogoUrl, atm, expiresIn)
                    showCodData(codState)
                }
                is Error -> {
                    // On failure the same screen is shown with empty values and an expiry of zero
                    // seconds.
                    val codState = buildCodState("", "", 0L)
                    showCodData(codState)
                }
                else -> Unit
            }
        }
    }

    private fun observeBalance() {
        viewModel.balanceState().observe(this) { resource ->
            when (resource) {
                is Loading -> {
                    // While the balance loads, royalSaloon is shown and the title, amount and
                    // extra message are hidden.
                    binding.mainLayout.royalSaloon.isVisible = true
                    binding.mainLayout.balanceTitle.isVisible = false
                    binding.mainLayout.balanceErrorMsg.isVisible = false
                    binding.mainLayout.extraZeroAmountMsg.isVisible = false
                }
                is Success -> {
                    // A missing amount counts as zero, which showBalance treats as nothing to
                    // deposit.
                    val amount = resource.data.amount ?: 0f
                    val currency = resource.data.currency ?: ""
                    val summary = buildBalanceSummary(amount, currency)
                    showBalance(summary)
                }
                is Error -> {
                    val summary = buildBalanceSummary(0f, "")
                    showBalance(summary)
                }
            }
        }
    }

    private fun observeTransactions() {
        viewModel.transactionsState().observe(this) { resource ->
            when (resource) {
                is Loading -> {
                    binding.mainLayout.transactionRoyalSaloon.isVisible = true
                }
                is Success -> {
                    // Goes through buildTransactionsState, which marks the state as pending-only
                    // and switches showTransactions to its full-screen mode.
                    val list = resource.data.transactions
                        ?: arrayListOf()
                    val state = buildTransactionsState(list)
                    showTransactions(state)
                }
                is Error -> {
                    val state = buildTransactionsState(arrayListOf())
                    showTransactions(state)
                }
            }
        }
    }

    private fun observeEvents() {

        viewModel.observeScreenError(lifecycleOwner = this) {
            showErrorScreen(it)
        }

        viewModel.observeRetryScreen(lifecycleOwner = this) {
            showRetryScreen(it)
        }

        viewModel.observeInfoScreen(lifecycleOwner = this) {
            showInfoScreen(it)
        }

        viewModel.observeAlertDialog(lifecycleOwner = this) {
            showAlertDialog(it)
        }

        viewModel.observeErrorDialog(lifecycleOwner = this) {
            showErrorDialog(it)
        }

        viewModel.observeFinish(lifecycleOwner = this) {
            finish()
        }
    }

    private fun observeTransactionHistory() {
        viewModel.transactionHistoryState().observe(this) { resource ->
            when (resource) {
                is Loading -> {
                    binding.mainLayout.transactionRoyalSaloon.isVisible = true
                }
                is Success -> {
                    // Unlike observeTransactions, this path builds an embedded list that shows the
                    // show-all item when there are more than three entries.
                    val list = resource.data.transactions
                        ?: arrayListOf()
                    val state = buildPendingTransactionsState(list)
                    showTransactions(state)
                }
                is Error -> {
                    val state = buildPendingTransactionsState(arrayListOf())
                    showTransactions(state)
                }
            }
        }
    }

    /**
     * Called again by each screen method, because showRetryScreen clears the navigation icon and
     * the next screen has to restore it.
     */
    private fun setupToolbar() = with(binding) {
        toolbarParent.toolbarLayout.toolbar.apply {
            setNavigationIcon(R.drawable.arrow_back)
            setNavigationOnClickListener {
                viewModel.onBackClicked()
            }
        }
    }

    // ---------------- Screens ----------------

    private fun showCodData(data: CodScreenState) = with(binding) {
        // The toolbar is set up again here in case a retry screen cleared its icon earlier.
        setupToolbar()
        resetTimerState()
        toolbarParent.toolbarLayout.toolbar.title = data.title
        mainLayout.root.isVisible = true
        error.root.isVisible = false
        info.root.isVisible = false
        // The pending count belongs to the balance list, so it is hidden while the code is shown.
        mainLayout.pendingTransactions.isVisible = false
        button.isLoading = false

        // Logo
        if (!data.companyLogoUrl.isBlank()) {
            GetTaxiDriverBoxApp.getImageLoader().loadImage(
                mainLayout.logo,
                data.companyLogoUrl
            )
        }

        with(mainLayout) {
            logoContainer.isVisible = true
            codeTitle.isVisible = true
            transactionContainer.isVisible = false

            text.text = data.codeTitle
            instruction.text = data.instruction
            code.text = data.atmCode

            if (countDownTimer == null) {
                // Runs for expiresIn seconds and ticks each second; with the zero expiry from the
                // Error path the timer has no length and finishes when it starts.
                countDownTimer = object : CountDownTimer(data.expiresIn * 1000L, 1000L) {
                    override fun onFinish() {
                        // Clears the field so a later showCodData can start a new countdown.
                        this@DepositBalanceActivity.countDownTimer = null
                        viewModel.onTimerFinished()
                    }

                    override fun onTick(msLeft: Long) {
                        // For example, 125000 ms left gives minutes 2 and seconds 5, formatted as
                        // "02:05" and placed into expiryText.
                        val minutes = msLeft / 1000 / 60
                        val seconds = (msLeft / 1000) % 60
                        val timeFormat = "%02d:%02d".format(minutes, seconds)
                        timer.text = data.expiryText.format(timeFormat)
                    }
                }.apply { start() }
            }
        }

        button.isEnabled = true
        button.isVisible = true
        button.text = data.buttonText
    }

    private fun showBalance(data: BalanceSummary) = with(binding) {
        mainLayout.royalSaloon.isVisible = false
        mainLayout.balanceTitle.isVisible = true
        mainLayout.balanceErrorMsg.isVisible = true

        // A positive amount shows a plus sign before the raw float, a black color and the extra
        // amount message, and it disables the bottom button.
        if (data.amountValue > 0f) {
            mainLayout.balanceTitle.text = data.negativeTitle
            mainLayout.balanceErrorMsg.setTextColor(Color.BLACK)
            mainLayout.balanceErrorMsg.text = "+" + data.amountValue
            mainLayout.extraZeroAmountMsg.isVisible = true
            mainLayout.extraZeroAmountMsg.text = data.extraAmountText
            button.isEnabled = false
        } else {
            // Zero or negative amounts are formatted with a currency symbol and a number of
            // decimals chosen from the device country.
            val amount = String.format(
                "%s",
                PriceFormatter.format(
                    currency = currencySymbol(data.currency),
                    price = Math.abs(data.amountValue).toString().toDouble(),
                    decimalPlaces = decimalPlacesFor(Locale.getDefault().country)
                )
            )
            mainLayout.balanceTitle.text = data.positiveTitle
            mainLayout.balanceErrorMsg.setTextColor(Color.parseColor("#3974ff"))
            mainLayout.balanceErrorMsg.text = amount
            mainLayout.extraZeroAmountMsg.isVisible = false
            // A balance of exactly zero leaves the button disabled; any negative balance enables
            // it.
            button.isEnabled = !(data.amountValue == 0f)
        }
    }

    /**
     * Builds a new adapter and layout manager on every call, so each state fully replaces the list
     * shown before.
     */
    private fun showTransactions(data: TransactionsState) = with(binding) {
        mainLayout.transactionRoyalSaloon.isVisible = false
        val showAll = data.showAll

        // Get the correct decimalPlaces based on locale
        val adapter = TransactionsAdapter(data, showAll, decimalPlacesFor(Locale.getDefault().country), this@DepositBalanceActivity)
        mainLayout.transactionContainer.isVisible = true
        mainLayout.transactionContainer.layoutManager = LinearLayoutManager(this@DepositBalanceActivity)
        mainLayout.transactionContainer.adapter = adapter

        // Pending-only states take over the whole main layout as a history screen with its own
        // title, and they hide the logo, code and header views and the button.
        if (data.isPendingOnly) {
            setupToolbar()
            resetLayout()
            toolbarParent.toolbarLayout.toolbar.title = data.title
            mainLayout.root.isVisible = true
            error.root.isVisible = false
            info.root.isVisible = false
            mainLayout.logoContainer.isVisible = false
            mainLayout.codeTitle.isVisible = false
            mainLayout.transactionsHeader.isVisible = false
            button.isVisible = false
        } else {
            // Count pending transactions and show if > 0
            val pendingCount = data.transactions.count { it.status.contains("pending") }
            if (pendingCount > 0) {
                mainLayout.pendingTransactions.isVisible = true
                mainLayout.pendingTransactions.text = data.pendingCountFormat.format(pendingCount)
            } else {
                mainLayout.pendingTransactions.isVisible = false
            }
        }
    }

    // Determine the number of decimal places for the currency based on locale
    private fun decimalPlacesFor(locale: String): Int {
        // Keyed by the two-letter country of the default locale, not by the balance currency: "GB"
        // gives 2, "IL" gives 3 and any other value gives 4.
        return when (locale) {
            "IL" -> 3
            "GB" -> 2
            else -> 4
        }
    }

    /**
     * RUB is mapped by hand; other codes go through java.util.Currency, which throws
     * IllegalArgumentException for codes it does not support.
     */
    private fun currencySymbol(code: String): String {
        // Empty or unknown codes (e.g. after a failed balance request) fall back to the raw code
        return if (code == "RUB") "₽" else try {
            Currency.getInstance(code).symbol
        } catch (e: IllegalArgumentException) {
            code
        }
    }

    override fun onShowAllClicked() {
        viewModel.onShowAllClicked()
    }

    private fun showAlertDialog(data: AlertState) {
        // Clears the button spinner before the confirmation dialog is shown over the screen.
        binding.button.isLoading = false
        // Shown as non-cancelable under request code 601, so only its buttons can close it and
        // onPositiveClick or onNegativeClick routes the answer.
        DialogHelper.show(
            supportFragmentManager,
            data = DialogData(
                title = data.title,
                message = data.message,
                positiveButtonText = data.positiveText,
                negativeButtonText = data.negativeText,
                cancelable = false,
                requestCode = 601,
                type = DialogData.DialogType.AlertDialog
            )
        )
    }

    /**
     * Shows the main layout with the logo hidden, the message in the code title text, and the list
     * area kept in place but invisible with its progress view shown.
     */
    private fun showErrorScreen(data: ErrorState) = with(binding) {
        setupToolbar()
        resetTimerState()
        toolbarParent.toolbarLayout.toolbar.title = data.title
        mainLayout.root.isVisible = true
        info.root.isVisible = false
        error.root.isVisible = false
        mainLayout.logoContainer.isVisible = false
        mainLayout.codeTitle.isVisible = true
        mainLayout.transactionContainer.isVisible = true
        mainLayout.transactionsHeader.isVisible = true
        button.isLoading = false
        mainLayout.text.text = data.message
        mainLayout.transactionContainer.isInvisible = true
        button.isVisible = true
        button.text = data.buttonText
        mainLayout.transactionRoyalSaloon.isVisible = true
        // Stops any running countdown so onTimerFinished cannot fire behind the error screen.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun showRetryScreen(data: RetryState) = with(binding) {
        // Removing the icon leaves onBackPressed as the only way back while this screen is shown.
        clearNavigationIcon()
        resetTimerState()
        toolbarParent.toolbarLayout.toolbar.title = data.title
        mainLayout.root.isVisible = false
        // Switches to the separate error layout and keeps the button enabled so onRetryClicked can
        // run.
        error.root.isVisible = true
        info.root.isVisible = false
        error.warning.text = data.description
        error.remainText.text = data.secondary
        button.isEnabled = true
        button.isVisible = true
        button.text = data.buttonText

        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun showErrorDialog(it: ErrorDialogState) {
        // Uses request code 602 and a single button text, so onNegativeClick's 602 branch reports
        // the answer.
        DialogHelper.show(
            supportFragmentManager,
            data = DialogData(
                title = it.title,
                message = it.message,
                positiveButtonText = it.buttonText,
                cancelable = false,
                type = DialogData.DialogType.InfoDialog,
                requestCode = 602
            )
        )
    }

    /**
     * Shows only the info layout with its text and hides the button; any running countdown is left
     * as it is.
     */
    private fun showInfoScreen(data: InfoState) = with(binding) {
        setupToolbar()
        resetLayout()
        toolbarParent.toolbarLayout.toolbar.title = data.title
        mainLayout.root.isVisible = false
        error.root.isVisible = false
        info.root.isVisible = true
        info.infoText.text = data.text
        button.isVisible = false
    }

    private fun resetLayout() = with(binding) {

    }

    private fun resetTimerState() = with(binding) {

    }

    override fun onDialogDismissed(requestCode: Int?) {
    }

    /**
     * Only the confirmation dialog (601) acts on the positive button: it records "yes" and then
     * lets the deposit view model continue.
     */
    override fun onPositiveClick(requestCode: Int?) {
        when (requestCode) {
            601 -> {
                shiftsViewModel.onCodConfirmationAnswered("yes")
                viewModel.onConfirmed()
            }
            else -> {}
        }
    }

    /**
     * Declining 601 records "no" and enables the button again for another try; 602 records "ok"
     * and reloads the whole screen through onScreenStarted.
     */
    override fun onNegativeClick(requestCode: Int?) {
        when (requestCode) {
            601 -> {
                shiftsViewModel.onCodConfirmationAnswered("no")
                binding.button.isEnabled = true
            }

            602 -> {
                shiftsViewModel.onErrorDialogAnswered("ok")
                viewModel.onScreenStarted()
            }

            else -> {}
        }
    }

    /**
     * Pairs the values from the server with localized titles, instructions, expiry template and
     * button text for showCodData.
     */
    private fun buildCodState(companyLogoUrl: String, atm:String, expires: Long): CodScreenState {
        return CodScreenState(
            companyLogoUrl = companyLogoUrl,
            title = stringProvider.getString(StringKey.CODTransactionIdScreenTitle),
            codeTitle = stringProvider.getString(StringKey.CODTransactionCodeTitle),
            instruction = stringProvider.getString(StringKey.CODTransactionCodeInstructionText),
            atmCode = atm,
            expiresIn = expires,
            expiryText = stringProvider.getString(StringKey.CODTransactionCodeExpiryText),
            buttonText = stringProvider.getString(StringKey.CODTransactionIdScreenButtonText)
        )
    }

    /**
     * Holds both titles so that showBalance can choose one by the sign of the amount.
     */
    private fun buildBalanceSummary(amount: Float, currency: String): BalanceSummary {
        return BalanceSummary(
            negativeTitle = stringProvider.getString(StringKey.CODBalanceSummaryNegativeTitle),
            positiveTitle = stringProvider.getString(StringKey.CODBalanceSummaryPositiveTitle),
            amountValue = amount,
            currency = currency,
            extraAmountText = stringProvider.getString(StringKey.CODExtraAmountText)
        )
    }

    /**
     * Fixed as pending-only without the show-all item, which makes showTransactions render the
     * full history screen.
     */
    private fun buildTransactionsState(list: ArrayList<Transaction>): TransactionsState {
        return TransactionsState(
            title = stringProvider.getString(StringKey.CODTransactionHistoryScreenTitle),
            pendingCountFormat = stringProvider.getString(StringKey.CODPendingDepositsText),
            transactions = list,
            depositLabel = stringProvider.getString(StringKey.CODDepositTransactionListItem),
            receivedLabel = stringProvider.getString(StringKey.CODReceivedTransactionListItem),
            pendingLabel = stringProvider.getString(StringKey.CODPendingTransactionListItem),
            showAllLabel = stringProvider.getString(StringKey.CODAllTransactionsListItem),
            showAll = false,
            isPendingOnly = true
        )
    }

    private fun buildPendingTransactionsState(list: ArrayList<Transaction>): TransactionsState {
        // Four or more transactions turn on the show-all item in the adapter; three or fewer do
        // not.
        val showAll = list.size > 3
        return TransactionsState(
            title = "",
            pendingCountFormat = stringProvider.getString(StringKey.CODPendingDepositsText),
            transactions = list,
            depositLabel = stringProvider.getString(StringKey.CODDepositTransactionListItem),
            receivedLabel = stringProvider.getString(StringKey.CODReceivedTransactionListItem),
            pendingLabel = stringProvider.getString(StringKey.CODPendingTransactionListItem),
            showAllLabel = stringProvider.getString(StringKey.CODAllTransactionsListItem),
            showAll = showAll,
            isPendingOnly = false
        )
    }

    private fun clearNavigationIcon() {
        binding.toolbarParent.toolbarLayout.toolbar.navigationIcon = null
    }

    override fun onBackPressed() {
        // Same flow as the toolbar's back button
        viewModel.onBackClicked()
    }

    /**
     * Cancelling before super prevents ticks or onFinish from reaching the view model or the views
     * after the activity is gone.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the activity on top of the caller's task with no extra flags.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, DepositBalanceActivity::class.java)
        }

        /** As the deposit-confirmed notification opens it. */
        fun createDepositBalanceIntent(context: Context): Intent = newIntentClearTop(context)

        /**
         * NEW_TASK allows a start from a non-activity context, and CLEAR_TOP reuses an instance
         * already in the task by closing the activities above it.
         */
        fun newIntentClearTop(context: Context): Intent {
            val intent = Intent(context, DepositBalanceActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}

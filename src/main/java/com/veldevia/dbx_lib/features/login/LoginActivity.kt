/*
 * Runs a two-step sign-in screen: a phone-entry body and a code-verification body that slide past
 * each other. Nearly all screen state comes from LoginViewModel LiveData observed in
 * setupObservations, which toggles views, fills text, opens bottom sheets and starts other
 * activities. User input goes back to the view model through the text watchers, editor actions and
 * click listeners set in setupViews. Both pickers are ActionBottomSheetFragment instances keyed by
 * a tag string, and this activity supplies their rows through loadItems. The app-update request
 * codes 1001 and 1002 link the update calls to onActivityResult.
 */
package com.veldevia.dbx_lib.features.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.ContactUsActivity
import com.veldevia.dbx.android.activities.environmentSelection.EnvironmentSelectionActivity
import com.veldevia.dbx.android.activities.legal.LegalPageActivity
import com.veldevia.dbx.android.activities.walkthrough.WalkThroughActivity
import com.google.android.gms.common.GoogleApiAvailability

import java.net.URLEncoder

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ActionBottomSheetFragment
import unnamed.ActionItem
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import androidx.core.content.ContextCompat as ContextColors
import unnamed.GoogleAppUpdateRepository
import unnamed.AppLogger
import unnamed.LoginBinding
import unnamed.LoginViewModel
import unnamed.NoCodeTextData
import unnamed.OrderTextFormatter
import unnamed.PhoneLoginViewModel
import unnamed.ServiceLocator

/**
 * Implements the bottom-sheet listener so the sheets opened here can ask this activity for their
 * rows by tag and report cancellation.
 */
class LoginActivity : UpgradeActivity(), ActionBottomSheetFragment.Listener<ActionItem> {

    /**
     * Assigned in initScreen. Reading it before then throws UninitializedPropertyAccessException,
     * so setupViews and setupObservations must run after the inflate.
     */
    private lateinit var binding: LoginBinding
    /**
     * Created at the end of initScreen. Its word-click listener is attached only between onResume
     * and onPause, so link taps are ignored while the activity is paused.
     */
    private lateinit var subTextMarker: OrderTextFormatter.ClickableTextHelper
    /**
     * Resolved from ServiceLocator when the activity is constructed. It starts both update flows
     * and restarts the mandatory one after a non-OK result.
     */
    private var appUpdateRepository: GoogleAppUpdateRepository = ServiceLocator.getInstance(GoogleAppUpdateRepository::class.java)

    /**
     * Koin delegate. The view model is resolved lazily on first access and survives configuration
     * changes for this activity.
     */
    private val loginViewModel: LoginViewModel by viewModel<LoginViewModel>()

    companion object {
        // CLEAR_TOP together with SINGLE_TOP removes any activities above an existing
        // LoginActivity in the task. That existing instance then receives the intent in
        // onNewIntent rather than a new instance being created.
        fun createIntent(context: Context): Intent {
            AppLogger.log("createIntent")
            return Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        }
    }

    /**
     * Inflation and setContentView come first because both setup methods read binding. Observers
     * are registered only after the views and listeners exist.
     */
    override fun initScreen(savedInstanceState: Bundle?) {
        AppLogger.log("createActivity")
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()

        setupObservations()
        subTextMarker = OrderTextFormatter.ClickableTextHelper()
    }

    override fun getViewModel(): BaseViewModel {
        return loginViewModel
    }

    /**
     * Supplies bottom-sheet rows by tag: "ACTIONS_TAG" gives getRecentCountries and "COUNTRY_TAG"
     * gives getCountries. Any other tag, including null, gives an empty list. The list size also
     * sets the sheet height in the two show methods.
     */
    override fun loadItems(tag: String?): ArrayList<ActionItem> {
        return if (tag == "ACTIONS_TAG") {
                loginViewModel.getRecentCountries()
            } else if (tag == "COUNTRY_TAG") {
                loginViewModel.getCountries()
            } else {
                ArrayList()
            }
    }

    override fun getMenuResId(): Int {
        return R.menu.login
    }

    /**
     * Reuses a sheet already registered under "COUNTRY_TAG" and otherwise builds a new one. Its
     * height is rows times the row-height dimension, so 5 countries at 48px make a 240px sheet.
     * The tag must match the one loadItems checks, or the sheet gets no rows.
     */
    fun showCountrySelectorDialog() {
        AppLogger.log("showCountrySelectorDialog")
        ServiceLocator.getInstance(AnalyticsTracker::class.java).trackCountrySelectorShown()
        var countryDialog: Fragment? = supportFragmentManager.findFragmentByTag("COUNTRY_TAG")
        if (countryDialog == null) {
            val dialogHeight =
                this.loadItems("COUNTRY_TAG").size * this.resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_height)
            countryDialog = ActionBottomSheetFragment.newInstance(
                dialogHeight,
                this.resources
                    .getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_width),
                -1,
                R.color.selector_future_booking_menu_btn_text,
                "COUNTRY_TAG"
            )
        }
        if (countryDialog != null) {
            // Showing a fragment that is already added throws IllegalStateException, so repeated
            // taps while the sheet is open do nothing.
            if (!countryDialog.isAdded) {
                (countryDialog as DialogFragment).show(this.supportFragmentManager, "COUNTRY_TAG")
            }
        }
    }

    /**
     * Follows the same find-or-create pattern as the country picker, under "ACTIONS_TAG". Its rows
     * and height therefore come from getRecentCountries.
     */
    fun showResendCodeOptionsDialog() {
        AppLogger.log("showResendCodeOptionsDialog")
        var actionsDialog: Fragment? = supportFragmentManager.findFragmentByTag("ACTIONS_TAG")
        if (actionsDialog == null) {
            val dialogHeight = this
                .loadItems("ACTIONS_TAG").size * this.resources.getDimensionPixelOffset(
                R.dimen.mode_controller_action_list_item_height
            )
            actionsDialog = ActionBottomSheetFragment.newInstance(
                dialogHeight,
                this.resources
                    .getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_width),
                -1,
                R.color.selector_future_booking_menu_btn_text,
                "ACTIONS_TAG"
            )
        }
        if (actionsDialog != null) {
            if (!actionsDialog.isAdded) {
                (actionsDialog as DialogFragment).show(this.supportFragmentManager, "ACTIONS_TAG")
            }
        }
    }

    /**
     * The superclass observers are registered first. Every observer here is tied to this
     * activity's lifecycle, so callbacks arrive only while it is started, and most handlers skip
     * null values.
     */
    override fun setupObservations() {
        AppLogger.log("setupObservations")
        super.setupObservations()

        // Requesting focus on loginInput triggers its focus listener from setupViews, which opens
        // the soft keyboard.
        loginViewModel.getPhoneLayout().observe(this) { visible ->
            AppLogger.log("loginScreenBodyVisibilityLiveData")
            if (visible != null) {
                binding.loginBody.visibility = if (visible) View.VISIBLE else View.GONE
                if (visible) {
                    binding.loginInput.requestFocus()
                }
            }
        }

        loginViewModel.isError().observe(this) { visible ->
        AppLogger.log("whatsappConnectButtonVisibilityLiveData")
        if (visible != null) {
            binding.whatsappConnectButton.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

        // A non-null value is treated as a URL and handed to openWhatsApp.
        loginViewModel.getPhoneNumber().observe(this) { url ->
            if (url != null)
                openWhatsApp(url)
        }
        loginViewModel.getCodeLayout().observe(this) { visible ->
            AppLogger.log("codeVerificationScreenBodyVisibilityLiveData")
            if (visible != null) {
                binding.codeVerificationBody
                    .visibility = if (visible) View.VISIBLE else View.GONE
                if (visible) {
                    binding.verificationInput.requestFocus()
                }
            }
        }
        // The emitted value is ignored. Any emission slides the phone body back in, and the next
        // observer does the same for the verification body.
        loginViewModel.getPhoneNumberPlaceholder().observe(this) {
            AppLogger.log("animateLoginScreenBodyInLiveData")
            animateLoginBodyIn()
        }
        loginViewModel.getCloseEvent().observe(this) {
            AppLogger.log("animateCodeVerificationScreenBodyInLiveData")
            animateCodeVerificationBodyIn()
        }
        loginViewModel.getNavigationEvent().observe(this) { noCodeTextData ->
            AppLogger.log("noCodeTextLiveData")
            if (noCodeTextData != null) {
                setupNoCodeText(noCodeTextData)
            }
        }
        // Any emission opens the sheet that holds the ACTIONS_TAG rows.
        loginViewModel.getShowKeyboardEvent().observe(this) {
            AppLogger.log("showResendOptionsDialogLiveData")
            showResendCodeOptionsDialog()
        }
        loginViewModel.getContactUsEvents().observe(this) { contactUs ->
            AppLogger.log("showContactUsLiveData")
            if (contactUs != null) {
                startActivity(
                    ContactUsActivity.createIntent(
                        this@LoginActivity,
                        "LOGIN",
                        contactUs.phoneNum,
                        contactUs.email,
                        contactUs.link
                    )
                )
            }
        }
        loginViewModel.getHint().observe(this) { titleText ->
            AppLogger.log("titleTextLiveData")
            setTitle(titleText)
        }
        // Null toolbar data leaves the current toolbar unchanged.
        loginViewModel.getScreenState().observe(this) { toolbarData ->
            AppLogger.log("setToolbarLiveData")
            if (toolbarData != null) {
                setupToolbar(toolbarData.title, toolbarData.displayHomeButton)
            }
        }

        loginViewModel.getLoginState().observe(this) { value ->
            AppLogger.log("showLegalScreenLiveData")
            if (value != null) {
                launchLegalScreen(value.title, value.url)
            }
        }
        // True disables both inputs and shows the button spinner, false restores them, and null
        // changes nothing.
        loginViewModel.isLoading().observe(this) { value ->
            AppLogger.log("showLoadingLiveData")
            if (value != null) {
                if (value) {
                    showLoadingState()
                } else {
                    showRegularState()
                }
            }
        }

        loginViewModel.getCountryName().observe(this) { value ->
            AppLogger.log("buttonTextLiveData")
            if (value != null) {
                binding.loginButton.setButtonText(value)
            }
        }
        loginViewModel.getSuccessMessage().observe(this) { value ->
            AppLogger.log("loginInputHintLiveData")
            if (value != null) {
                binding.loginInput.hint = value
            }
        }

        loginViewModel.getSubtitle().observe(this) { value ->
            AppLogger.log("verificationInputHintLiveData")
            if (value != null) {
                binding.verificationInput.hint = value
            }
        }
        // setText fires loginInput's TextWatcher, so text set by the view model is also sent back
        // to onCodeEntered.
        loginViewModel.getTitle().observe(this) { value ->
            AppLogger.log("loginInputTextLiveData")
            if (value != null) {
                binding.loginInput.setText(value)
            }
        }
        // setText fires the verification watcher, so the new value also reaches
        // onCodeVerificationInputTextChanged. Focus then opens the keyboard.
        loginViewModel.getDescription().observe(this) { value ->
            AppLogger.log("verificationInputTextLiveData")
            if (value != null) {
                binding.verificationInput.apply { setText(value); requestFocus() }
            }
        }
        loginViewModel.getPhoneHintLabel().observe(this) { value ->
            AppLogger.log("titleLoginLiveData")
            if (value != null) {
                binding.titleLogin.text = value
            }
        }
        loginViewModel.getPrefix().observe(this) { value ->
            AppLogger.log("titleVerificationLiveData")
            if (value != null) {
                binding.titleVerification.text = value
            }

        }
        // Sets the plain message first, then lets subTextMarker colour and link parts of it using
        // termsLink and privacyLink. Clicks on those parts reach the listener attached in
        // onResume.
        loginViewModel.getDialogState().observe(this) { data ->
            AppLogger.log("termsAndConditionsTextLiveData")
            if (data != null) {
                with(binding.termsAndConditionsText) {
                    setText(data.termsMessage)
                    subTextMarker.highlightAndLink(
                        this,
                        data.termsMessage,
                        ContextColors.getColor(this@LoginActivity, R.color.c7),
                        ContextColors.getColor(this@LoginActivity, R.color.cancellation_reasons_last_cell_text_color),
                        data.termsLink, data.privacyLink
                    )
                }
            }
        }
        loginViewModel.isSubmitEnabled().observe(this) { visible ->
            AppLogger.log("termsAndConditionsVisibilityLiveData")
            if (visible != null) {
                binding.termsAndConditionsText.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
        // Nothing in this activity hides serverUrlText again, so once a value arrives the text
        // stays visible.
        loginViewModel.getPlaceholder().observe(this) { value ->
            AppLogger.log("serverUrlTextLiveData")
            if (value != null) {
                binding.serverUrlText.visibility = View.VISIBLE
                binding.serverUrlText.text = value
            }
        }
        loginViewModel.getFinishEvent().observe(this) {
            AppLogger.log("showEnvSelectionScreenLiveData")
            startActivity(EnvironmentSelectionActivity.createIntent(this@LoginActivity))
        }
        // True starts the mandatory update with request code 1001 and false starts the flexible
        // one with 1002. onActivityResult tells the two apart by these codes.
        loginViewModel.isVisible.observe(this) { useActivityResult ->
            AppLogger.log("showPlayStoreLiveData")
            if (useActivityResult!!) {
                this.appUpdateRepository.startMandatoryUpdate(this, 1001)
            } else {
                this.appUpdateRepository.startFlexibleUpdate(this, 1002)
            }
        }
        // RESULT_OK is set before finishing, so a caller that started this screen for a result
        // sees success.
        loginViewModel.titleText.observe(this) {
            AppLogger.log("showMainScreenLiveData")
            this.startActivity(BaseMainActivity.createIntent(this))
            setResult(RESULT_OK)
            finish()
        }
        // The emitted value is passed to the walkthrough intent, and this screen is finished so
        // Back does not return to it.
        loginViewModel.uiState.observe(this) {
            AppLogger.log("showWalkthroughLiveData")
            this.startActivity(WalkThroughActivity.createIntent(this, it))
            finish()
        }
        // The resolution PendingIntent may be null, so it is sent only when present. The activity
        // finishes in either case.
        loginViewModel.getCancelEvents().observe(this) {
            val pendingResult = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(this, 2, 0)
            pendingResult?.send()
            finish()
        }
        loginViewModel.getSelectedCountry().observe(this) { country ->
            AppLogger.log("selectedCountryLiveData")
            binding.countrySwitcher.setCountry(country!!)
        }
    }

    /**
     * Places the verification body one login-body width to the right, then slides both left over
     * 400ms. With a width of 1080px, the verification body moves from 1080 to 0 and the login body
     * from 0 to -1080. Clearing the input also fires its watcher with an empty string.
     */
    fun animateCodeVerificationBodyIn() {
        AppLogger.log("animateCodeVerificationBodyIn")
        val interpolator = AccelerateDecelerateInterpolator()
        binding.codeVerificationBody.visibility = View.VISIBLE
        binding.codeVerificationBody.translationX = binding.loginBody.width.toFloat()
        binding.loginBody.animate().translationX(-binding.loginBody.width.toFloat()).setInterpolator(interpolator)
            .setDuration(400)
        binding.codeVerificationBody.animate().translationX(0F).setInterpolator(interpolator).setDuration(400)

        binding.verificationInput.requestFocus()
        binding.verificationInput.setText("")
    }

    /**
     * This reverses the forward slide. The login body starts one width to the left and returns to
     * 0, while the verification body moves out by its own width. Neither input is cleared here.
     */
    fun animateLoginBodyIn() {
        AppLogger.log("animateLoginBodyIn")
        val interpolator = AccelerateDecelerateInterpolator()

        binding.loginBody.visibility = View.VISIBLE
        binding.loginBody.translationX = (-binding.loginBody.width.toFloat())
        binding.loginBody.animate().translationX(0F).setInterpolator(interpolator).setDuration(400)
        binding.codeVerificationBody
            .animate().translationX(binding.codeVerificationBody.width.toFloat()).setInterpolator(interpolator)
            .setDuration(400)
        binding.loginInput.requestFocus()
    }

    /**
     * Both inputs are disabled while loading so their text cannot change under an in-flight
     * request.
     */
    fun showLoadingState() {
        AppLogger.log("displayLoginBtnInLoadingMode")
        binding.loginButton.showProgress()
        binding.loginButton.setProgressBarColor(R.color.login_btn_progress_color)
        binding.loginInput.isEnabled = false
        binding.verificationInput.isEnabled = false

    }

    /**
     * Re-enables the inputs and hides the progress indicator. Nothing here resets the spinner
     * colour set in showLoadingState.
     */
    fun showRegularState() {
        AppLogger.log("displayLoginBtnInRegularMode")
        binding.loginButton.hideProgress()
        binding.loginInput.isEnabled = true
        binding.verificationInput.isEnabled = true
    }

    /**
     * Dismissing either bottom sheet has no effect on screen state.
     */
    override fun onCancelled(dialog: DialogInterface?, tag: String?) {}


    /**
     * The contact-us item calls onSubmit and the toolbar home button calls onHomeButtonClicked.
     * Both consume the event; any other item falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.log("onOptionsItemSelected")
        val action = (item.itemId);
        return if (action == R.id.action_contact_us) {
            loginViewModel.onSubmit()
            true
        } else if (action == android.R.id.home) {
            loginViewModel.onHomeButtonClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that taps on highlighted words in the terms text do nothing while the
        // activity is paused.
        subTextMarker.listener = null
    }

    /**
     * Returning true keeps the options menu shown after the superclass has prepared it.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        return true
    }

    override fun onResume() {
        super.onResume()
        // A tapped highlighted word is forwarded to setPhoneNumber.
        subTextMarker.listener = OrderTextFormatter.ClickableTextHelper.OnWordClickListener { word -> val viewModel = loginViewModel
            viewModel.setPhoneNumber(word!!) }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the view is hidden in both cases. textColor
     * is a colour resource id resolved through ContextCompat.
     */
    fun setupNoCodeText(params: NoCodeTextData) {
        AppLogger.log("setupNoCodeText")
        binding.noCodeText.visibility = if (TextUtils.isEmpty(params.text)) View.GONE else View.VISIBLE
        binding.noCodeText.text = params.text
        binding.noCodeText.setTextColor(ContextColors.getColor(this, params.textColor))
        binding.noCodeText.isClickable = params.clickable
    }

    /**
     * Forwards every input event to the view model. The screen itself only reacts to what the view
     * model emits back.
     */
    private fun setupViews() {
        AppLogger.log("setupViews")
        binding.loginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, including programmatic setText calls from the observers.
            override fun afterTextChanged(s: Editable?) {
                this@LoginActivity.loginViewModel.onCodeEntered(s.toString())
            }

        });
        binding.verificationInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                this@LoginActivity.loginViewModel.onCodeVerificationInputTextChanged(s.toString())
            }
        })
        // The IME send action triggers the same view-model call as the login button. Returning
        // true consumes it, and other actions keep their default handling.
        binding.loginInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                this.loginViewModel.onHelpClicked()
                return@setOnEditorActionListener true;
            }
            return@setOnEditorActionListener false;
        }
        binding.verificationInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                this.loginViewModel.onHelpClicked()
                return@setOnEditorActionListener true;
            }
            return@setOnEditorActionListener false;
        }
        // Each input opens the soft keyboard when it gains focus, so the requestFocus calls
        // elsewhere also bring up the keyboard.
        binding.loginInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                when (v?.id) {
                    binding.loginInput.id,
                    binding.verificationInput.id -> {
                        openKeyboard(v);
                    }
                }
            }
        }
        binding.verificationInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                when (v?.id) {
                    binding.loginInput.id,
                    binding.verificationInput.id -> {
                        openKeyboard(v);
                    }
                }
            }
        }
        binding.loginButton.setOnClickListener({ view ->
            AppLogger.log("onClick, id=iv_al_login_button")
            this@LoginActivity.loginViewModel.onHelpClicked()
        });
        binding.noCodeText.setOnClickListener({ view ->
            this@LoginActivity.loginViewModel.onResendCode()
        });
        binding.serverUrlText.setOnClickListener({ view ->
            this@LoginActivity.loginViewModel.onClear()
        });
        binding.whatsappConnectButton.setOnClickListener({ view ->
            this@LoginActivity.loginViewModel.onWhatsAppClicked()
        });
        // The argument passed to the callback is ignored. Each call records an analytics event and
        // opens the country picker.
        binding.countrySwitcher.setCallback({ num ->
            ServiceLocator.getInstance(AnalyticsTracker::class.java).trackCountrySwitcherClicked()
            showCountrySelectorDialog()
        });
    }

    fun launchLegalScreen(legalPageTitle: String, legalPageUrl: String) {
        AppLogger.log("launchLegalScreen")
        this.startActivity(LegalPageActivity.createIntent(this, legalPageTitle, legalPageUrl))
    }

    /**
     * The system service is fetched by name and used only when it is non-null, then cast to
     * InputMethodManager.
     */
    fun openKeyboard(view: View) {
        AppLogger.log("openKeyboard")
        var manager = this.getSystemService("input_method")
        if (manager != null) {
            (manager as InputMethodManager).showSoftInput(view, 1);
        }
    }

    /**
     * Restricts the VIEW intent to the WhatsApp package and appends a text query parameter holding
     * the form-encoded url. URLEncoder turns spaces into "+".
     */
    fun openWhatsApp(url: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_VIEW
        sendIntent.setPackage("com.whatsapp")
        val composedUrl = StringBuilder()
            .append(url)
            .append("?text=")
            .append(URLEncoder.encode(url, "UTF-8"))
            .toString()
        val data = Uri.parse(composedUrl)
        sendIntent.data = data
        // The intent is limited to one package, so a non-empty result means that package can
        // handle the URI. Otherwise the market link is tried, and a plain web link is used when
        // nothing resolves the market scheme.
        val resolveInfo = packageManager.queryIntentActivities(sendIntent, 0)
        if (resolveInfo.isNotEmpty()) {
            this.startActivity(sendIntent)
        } else {
            val marketIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.whatsapp")
                )
            if (marketIntent.resolveActivity(packageManager) == null) {
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")
                )
                this.startActivity(webIntent)
            } else {
                this.startActivity(marketIntent)
            }
        }
    }

    /**
     * Only non-OK results are handled. A failed mandatory update (1001) is launched again straight
     * away, and every other non-OK result, including the flexible update's 1002, calls the view
     * model's onCreate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            if (requestCode == 1001) {
                this.appUpdateRepository.startMandatoryUpdate(this, 1001)
            } else {
                loginViewModel.onCreate()
            }
        }
    }

    /**
     * With SINGLE_TOP delivery the activity keeps its original intent unless it is replaced here,
     * so later getIntent calls would otherwise return the old one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this@LoginActivity.setIntent(intent)
    }
}

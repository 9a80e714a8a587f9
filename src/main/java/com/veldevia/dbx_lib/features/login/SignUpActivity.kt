/*
 * Shows the sign-up screen by turning view model events into screen changes: a logo layout move,
 * delayed fade-ins of the login and register buttons, dialogs, browser launches and starts of the
 * login screen. initScreen inflates the view binding first and only then registers the
 * observations, because every handler reads the binding. The login screen is started for a result,
 * and a RESULT_OK result also closes this activity. An intent extra can ask for the login screen
 * to open at once, but only on a fresh creation.
 */
package com.veldevia.dbx_lib.features.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.NotOrderBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivitySignUpBinding
import unnamed.BaseActions
import unnamed.AppLogger
import unnamed.SignUpActions

internal class SignUpActivity : NotOrderBaseActivity() {

    /**
     * Koin creates a SignUpViewModel lazily, and the activity reaches it only through the
     * SignUpActions interface.
     */
    private val viewModel: SignUpActions by viewModel<SignUpViewModel>()

    /**
     * Assigned in initScreen before observations are set up. Every handler below dereferences it.
     */
    private lateinit var binding: ActivitySignUpBinding

    fun launchLoginScreen() {
        AppLogger.log("launchLoginScreen")
        val intent = LoginActivity.createIntent(this)
        // Started for a result so onActivityResult can finish this screen once the login flow
        // returns RESULT_OK.
        startActivityForResult(intent, REQUEST_LOGIN_FLOW_FINISHED)
    }

    override fun getViewModel(): BaseActions {
        return viewModel
    }

    override fun setupObservations() {
        super.setupObservations()
        viewModel.apply {
            observeLoginEvent(this@SignUpActivity) { onLaunchLoginEvent(it) }
            observeDialogItems(this@SignUpActivity) { showDialog(it) }
            observeUrlRedirects(this@SignUpActivity) { openBrowser(it) }
            observeLogoMoveDelay(this@SignUpActivity) { onLogoMoveDelay(it) }
            observeLoginButtonDelay(this@SignUpActivity) { onLoginButtonDelay(it) }
            observeRegisterButtonDelay(this@SignUpActivity) { onRegisterButtonDelay(it) }
        }
    }

    /**
     * The event carries no data. It only signals that the login screen should open.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onLaunchLoginEvent(unit: Unit) {
        launchLoginScreen()
    }

    private fun showDialog(item: DBXDialogItem) {
        AppLogger.log("Show dialog")
        showDialogItem(item)
    }

    private fun openBrowser(url: String) {
        AppLogger.log("Show browser: $url")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun onLogoMoveDelay(delayMillis: Long) {
        AppLogger.log("Move logo delay millis $delayMillis")
        scheduleLogoAnimation(delayMillis)
    }

    private fun onLoginButtonDelay(delayMillis: Long) {
        AppLogger.log("Show login button")
        showLoginButton(delayMillis)
    }

    private fun onRegisterButtonDelay(delayMillis: Long) {
        AppLogger.log("Show register button")
        showRegisterButton(delayMillis)
    }

    /**
     * The button is made visible before the animation starts so the fade-in plays on a shown view.
     */
    private fun fadeInLoginButton(animation: Animation) = with(binding) {
        loginButton.visibility = View.VISIBLE
        loginButton.startAnimation(animation)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLoginClick(view: View) {
        viewModel.onLoginClicked()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRegisterClick(view: View) {
        viewModel.onRegisterClicked()
    }

    private fun fadeInRegisterButton(animation: Animation) = with(binding) {
        registerButton.visibility = View.VISIBLE
        registerButton.startAnimation(animation)
    }

    private fun scheduleLogoAnimation(delayMillis: Long) = with(binding) {
        // container is nullable in the binding, and when it is absent the logo move is skipped.
        // For example, a delay of 250 runs animateLogoLayout 250 ms later.
        container?.postDelayed({ animateLogoLayout() }, delayMillis)
    }

    private fun animateLogoLayout() = with(binding) {
        val transition = AutoTransition()
        transition.interpolator = AccelerateDecelerateInterpolator()
        transition.duration = LOGO_TRANSITION_DURATION
        // The delayed transition must begin before the constraints change so the re-anchoring
        // animates over 500 ms instead of jumping.
        TransitionManager.beginDelayedTransition(container, transition)
        // Re-anchor the logo's bottom edge to the top of the login button
        val set = ConstraintSet()
        set.clone(container)
        set.clear(R.id.logo_container, ConstraintSet.BOTTOM)
        set.connect(R.id.logo_container, ConstraintSet.BOTTOM, R.id.btnLogin, ConstraintSet.TOP)
        set.applyTo(container)
    }

    private fun shouldLaunchLoginScreen(savedInstanceState: Bundle?): Boolean {
        // Only a fresh creation can auto-launch, so recreation with saved state does not open the
        // login screen a second time. Missing extras or a missing key give false.
        return if (savedInstanceState == null) {
            val extras = intent.extras
            extras?.getBoolean(KEY_LAUNCH_LOGIN_SCREEN) ?: false
        } else {
            false
        }
    }

    private fun showLoginButton(delayMillis: Long) = with(binding) {
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        // The click listener is attached immediately, while the fade-in runs only after
        // delayMillis.
        loginButton.postDelayed({ fadeInLoginButton(animation) }, delayMillis)
        loginButton.setOnClickListener { onLoginClick(it) }
    }

    private fun showRegisterButton(delayMillis: Long) = with(binding) {
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        registerButton.postDelayed({ fadeInRegisterButton(animation) }, delayMillis)
        registerButton.setOnClickListener { onRegisterClick(it) }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        AppLogger.log("createActivity")
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView because the observers' handlers use binding.
        setupObservations()
        if (shouldLaunchLoginScreen(savedInstanceState)) {
            AppLogger.log("Auto launching login screen")
            launchLoginScreen()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == REQUEST_LOGIN_FLOW_FINISHED && resultCode == Activity.RESULT_OK) {
            AppLogger.log("Login flow finished, closing this screen")
            finish()
        }
    }

    companion object {
        private const val KEY_LAUNCH_LOGIN_SCREEN = "INTENT_KEY_LAUNCH_LOGIN_SCREEN"
        private const val LOGO_TRANSITION_DURATION = 500L
        private const val REQUEST_LOGIN_FLOW_FINISHED = 1

        fun createIntent(context: Context, launchLoginScreen: Boolean): Intent {
            AppLogger.log("createIntent")
            return Intent(context, SignUpActivity::class.java).apply {
                putExtra(KEY_LAUNCH_LOGIN_SCREEN, launchLoginScreen)
                // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task has the
                // activities above it cleared and is reused instead of a second copy being
                // stacked.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}

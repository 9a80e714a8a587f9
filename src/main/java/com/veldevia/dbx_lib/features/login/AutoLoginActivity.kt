/*
 * Startup screen that shows a progress bar and routes on view-model LiveData. An update flag
 * starts a mandatory app update, one event opens the main screen, and another opens the
 * walkthrough with its data. A cancel event sends Google Play services' error-resolution intent.
 * Each of these last three finishes the activity. onActivityResult relaunches the update under
 * request code 1001 when it is not accepted, and asks the view model to retry after any other
 * failed result.
 */
package com.veldevia.dbx_lib.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.walkthrough.WalkThroughActivity
import com.google.android.gms.common.GoogleApiAvailability
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityAutoLoginBinding
import unnamed.AutoLoginViewModel
import unnamed.StartupPresenter as AutoLoginViewModelImpl
import unnamed.BaseViewModel
import unnamed.GoogleAppUpdateRepository
import unnamed.Logger
import unnamed.ServiceLocator
import unnamed.setProgressColor

class AutoLoginActivity : UpgradeActivity() {

    private lateinit var binding: ActivityAutoLoginBinding

    private val viewModel: AutoLoginViewModel by viewModel<AutoLoginViewModelImpl>()

    /**
     * Resolved from ServiceLocator when the activity is constructed, not injected through Koin
     * like the view model.
     */
    private var appUpdateRepository: GoogleAppUpdateRepository =
        ServiceLocator.get(GoogleAppUpdateRepository::class.java)

    override fun getViewModel(): BaseViewModel = viewModel

    override fun initScreen(savedInstanceState: Bundle?) {
        Logger.log("createActivity")
        binding = ActivityAutoLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.setProgressColor(R.color.c10)
        setupObservations()
    }

    override fun setupObservations() {
        Logger.log("setupObservations")
        super.setupObservations()
        viewModel.isVisible.observe(this) { required ->
            if (required) {
                // Request code 1001 must match the check in onActivityResult, which restarts the
                // update if it is declined.
                appUpdateRepository.startMandatoryUpdate(this, 1001)
            }
        }
        // The emitted value is ignored; any emission navigates to the main screen.
        viewModel.titleText.observe(this) { _ ->
            Logger.log("showMainScreenLiveData")
            startActivity(BaseMainActivity.createIntent(this))
            finish()
        }
        viewModel.uiState.observe(this) { walkthroughData ->
            Logger.log("showWalkthroughLiveData")
            startActivity(
                WalkThroughActivity.createIntent(this, walkthroughData)
            )
            finish()
        }
        viewModel.getCancelEvents().observe(this) { _ ->
            val pendingIntent = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(this, 2, 0)
            // The pending intent can be null, in which case nothing is sent, but the activity
            // still finishes.
            pendingIntent?.send()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            if (requestCode == 1001) {
                // Declining the update starts it again, so the screen cannot be passed without
                // accepting.
                appUpdateRepository.startMandatoryUpdate(this, 1001)
            } else {
                viewModel.onRetry()
            }
        }
    }

    companion object {
        fun createIntent(context: Context, driverId: Int): Intent {
            return Intent(context, AutoLoginActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance and clears activities
                // above it instead of stacking a new one.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Comes after super.onCreate, which restores fragments, so a dialog left under the tag is
        // found and dismissed, allowing state loss.
        super.onCreate(savedInstanceState)
        (supportFragmentManager.findFragmentByTag("TAG") as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
    }
}

/*
 * Hosts the settings screen in Compose and forwards Android callbacks into the view model. Request
 * codes 143 and 145 become plan-ride cancel and dismiss updates, and activity results are passed
 * on as triples. The companion starts the screen for a result.
 */
package com.veldevia.dbx.android.activities.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import unnamed.setComposeContent

class SettingsActivity : BaseViewModelActivity<SettingsActivityViewModel>() {

    override fun getViewModelClass() = SettingsActivityViewModel::class

    override fun onRequestCodeReceived(requestCode: Int?) {
        super.onRequestCodeReceived(requestCode)
        // With 143, a cancel request is emitted and then the screen state is updated. With 145,
        // only the state changes. Null and all other codes are ignored.
        when (requestCode) {
            143 -> {
                viewModel.cancelPlanRideRequests.onNext(Unit)
                viewModel.screenState.onPlanRideCancelled()
            }

            145 -> {
                viewModel.screenState.onPlanRideDismissed()
            }
        }
    }

    override fun onRequestCodeCompleted(requestCode: Int?) {
        super.onRequestCodeCompleted(requestCode)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setComposeContent {
            SettingsScreen(state = viewModel.screenState)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The raw values are bundled in order as (requestCode, resultCode, data); data may be
        // null.
        viewModel.activityResults.onNext(Triple(requestCode, resultCode, data))
    }

    companion object {

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int): Intent {
            val intent = Intent(activity, SettingsActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
            return intent
        }

        @JvmStatic
        fun start(activity: Activity, requestCode: Int): Intent = launch(activity, requestCode)

    }
}

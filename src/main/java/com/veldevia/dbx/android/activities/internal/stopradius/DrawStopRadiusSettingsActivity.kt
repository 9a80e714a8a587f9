/*
 * Shows the stop radius settings screen: the activity gets a StopRadiusSettingsViewModel through
 * its base class and builds a screen from that model's state.
 */
package com.veldevia.dbx.android.activities.internal.stopradius

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import unnamed.ComposeHost
import unnamed.StopRadiusSettingsViewModel
import kotlin.reflect.KClass

class DrawStopRadiusSettingsActivity : BaseViewModelActivity<StopRadiusSettingsViewModel>() {

    override fun getViewModelClass(): KClass<StopRadiusSettingsViewModel> = StopRadiusSettingsViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        ComposeHost.setContent(this) {
            val state = viewModel.state
            // The same state object goes to both the entry wrapper and the screen; the three
            // lambda arguments are ignored.
            ComposeActivityEntry(state) { _, _, _ ->
                StopRadiusSettingsScreen(state)
            }
        }
    }

    companion object {
        /**
         * Launches the activity with a bare intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DrawStopRadiusSettingsActivity::class.java))
        }
    }
}

/*
 * Opens an internal screen that lists feature flags of one type. start puts a serializable
 * FlagType into the launching intent. initViews reads it back, pushes it into the view model's
 * flagTypeSubject, and then renders FlagsScreen with the view model's state inside
 * ComposeActivityEntry.
 */
package com.veldevia.dbx.android.activities.internal.featurehub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import unnamed.FeatureFlagsViewModel
import kotlin.reflect.KClass

class FeatureHubFlagsActivity : BaseViewModelActivity<FeatureFlagsViewModel>() {
    override fun getViewModelClass(): KClass<FeatureFlagsViewModel> = FeatureFlagsViewModel::class

    companion object {
        /**
         * The intent-extra key, written by start and read back in initViews.
         */
        private const val PARAM_FLAG_TYPE = "PARAM_FLAG_TYPE"

        fun start(context: Context, flagType: FlagType) {
            val intent = Intent(context, FeatureHubFlagsActivity::class.java)
            intent.putExtra(PARAM_FLAG_TYPE, flagType)
            context.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra gives null, and the cast to non-null FlagType throws, so launch this
        // activity through start.
        viewModel.flagTypeSubject.onNext(intent.getSerializableExtra(PARAM_FLAG_TYPE) as FlagType)

        setContent {
            val state = viewModel.state

            ComposeActivityEntry(state = state) { _, _, _ ->
                FlagsScreen(state)
            }
        }
    }

}

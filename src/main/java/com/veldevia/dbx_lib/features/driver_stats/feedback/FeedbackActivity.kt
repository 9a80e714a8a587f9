/*
 * Hosts the riders' feedback screen in Compose. onCreateActivity renders ComposeActivityEntry with
 * the view model's screen state and the shared sheet content. As the FeedbackListener, the
 * activity turns an openDetails call for a position into a launch of FeedbackDetailsActivity.
 */
package com.veldevia.dbx_lib.features.driver_stats.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.features.driver_stats.feedback_details.FeedbackDetailsActivity
import unnamed.FeedbackListener
import unnamed.FeedbackViewModel
import kotlin.reflect.KClass

class FeedbackActivity :
    BaseViewModelActivity<FeedbackViewModel>(),
    FeedbackListener {

    /**
     * Tells the base class which view model type backs viewModel, which onCreateActivity reads.
     */
    override fun getViewModelClass(): KClass<FeedbackViewModel> {
        return FeedbackViewModel::class
    }

    companion object {

        /**
         * Builds an explicit intent with no extras. getIntent delegates here.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, FeedbackActivity::class.java)

            return intent
        }

        /** The riders' feedback, as the stats screen opens it. */
        fun getIntent(context: Context): Intent = createIntent(context)
    }

    override fun openDetails(position: Int) {
        // The position travels unchanged as an int extra. FeedbackDetailsActivity reads it back
        // with a default of 0.
        startActivity(FeedbackDetailsActivity.createIntent(this, position))
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setContent {
            ComposeActivityEntry(
                viewModel.screenState(),
                ComposableSingletonsFeedbackActivity.feedbackSheetContent
            )
        }
    }
}

/*
 * Shows the news feed screen with a NewsFeedViewModel that is created through the base activity.
 * initViews sets Compose content that drives ComposeActivityEntry with the view model's state and
 * embeds the ActivityNewsFeedBinding layout through AndroidViewBinding. createIntent builds the
 * explicit intent that opens it.
 */
package com.veldevia.dbx.android.newsFeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.databinding.ActivityNewsFeedBinding
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import kotlin.reflect.KClass
import unnamed.NewsFeedViewModel
import unnamed.setComposeContent

class NewsFeedActivity :
    BaseViewModelActivity<NewsFeedViewModel>() {

    override fun getViewModelClass(): KClass<NewsFeedViewModel> {
        return NewsFeedViewModel::class
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setComposeContent {
            ComposeActivityEntry(
                state = viewModel.viewState(),
                content = { _, _, _ ->
                    AndroidViewBinding(ActivityNewsFeedBinding::inflate)
                }
            )
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, NewsFeedActivity::class.java)
        }
    }
}

/*
 * Holds one shared composable lambda. FeedbackActivity passes it to ComposeActivityEntry as sheet
 * content, and it inflates the feedback XML layout through view binding.
 */
package com.veldevia.dbx_lib.features.driver_stats.feedback

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.databinding.ActivityFeedbackBinding
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.PaddingValues as ContentPadding

/**
 * The lambda ignores its padding, sheet state and scope arguments, so the sheet's layout never
 * depends on them.
 */
internal object ComposableSingletonsFeedbackActivity {

    // Sheet content that hosts the classic feedback layout inside Compose
    @OptIn(ExperimentalMaterial3Api::class)
    val feedbackSheetContent: @Composable (ContentPadding, SheetState, CoroutineScope) -> Unit =
        { _, _, _ ->
            AndroidViewBinding(ActivityFeedbackBinding::inflate)
        }
}

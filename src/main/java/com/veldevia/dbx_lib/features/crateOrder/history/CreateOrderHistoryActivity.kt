/*
 * Shows the order-history Compose screen, rendering CreateOrderHistoryViewModel's state; the view
 * model type comes from getViewModelClass and the content is set in initViews.
 */
package com.veldevia.dbx_lib.features.crateOrder.history

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import unnamed.CreateOrderHistoryScreen
import unnamed.CreateOrderHistoryViewModel

class CreateOrderHistoryActivity : BaseViewModelActivity<CreateOrderHistoryViewModel>() {

    override fun getViewModelClass() = CreateOrderHistoryViewModel::class
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(
            ComposeView(this).apply {
                setContent {
                    CreateOrderHistoryScreen(
                        state = viewModel.state()
                    )
                }
            }
        )
    }

    companion object

}

/*
 * Shows a list of multi-rider actions as child views: each setActions call rebuilds the inner
 * container with one bound MultiRiderActionView per action, in list order.
 */
package com.veldevia.dbx_lib.features.orders.order_details.multiRiderView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.MultiRiderAction
import unnamed.MultiRiderActionView
import unnamed.OrderDetailsMultiRiderActionsContainerBinding

class OrderDetailsMultiRiderActionsContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = OrderDetailsMultiRiderActionsContainerBinding.inflate(LayoutInflater.from(context), this, true)
    
    fun setActions(multiRiderActions: List<MultiRiderAction>) {
        // Clearing first makes each call replace the previous rows instead of appending; an empty
        // list leaves the container empty.
        binding.container.removeAllViews()
        multiRiderActions.forEach { action ->
            binding.container.addView(
                MultiRiderActionView(context).apply { 
                    bind(action) 
                }
            )
        }
    }
}

package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.veldevia.dbx.android.R

/**
 * One rider action row: shows the action's label, and a tap runs the action.
 */
class MultiRiderActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.order_details_multi_passenger_stop_action_item, this)
    }

    fun bind(action: MultiRiderAction) {
        findViewById<TextView>(R.id.actionName).text = action.name
        setOnClickListener { action.onClick() }
    }
}

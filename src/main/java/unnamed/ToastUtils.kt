package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * Toasts drawn from one of the custom_toast_* layouts, shown over the given screen view.
 */
object ToastUtils {

    /**
     * Inflates [layout], puts [text] in its first TextView under [containerId] and shows it as a
     * toast at the default place. [position] is the callers' 0/1 flag; no caller shows what it
     * changes, so it is taken and not used.
     */
    @JvmStatic
    @JvmOverloads
    fun showCustomToast(
        view: View,
        @LayoutRes layout: Int,
        @IdRes containerId: Int,
        text: CharSequence?,
        isLongDuration: Boolean,
        @Suppress("UNUSED_PARAMETER") position: Int = 0
    ) {
        val context = view.context
        val toastView = LayoutInflater.from(context).inflate(layout, view as? ViewGroup, false)
        val container = toastView.findViewById<View>(containerId) ?: toastView
        findText(container)?.text = text
        Toast(context.applicationContext).apply {
            duration = if (isLongDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            this.view = toastView
        }.show()
    }

    private fun findText(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}

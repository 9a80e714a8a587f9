package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

/**
 * Draws a numbered stop point marker: inflates [layoutRes] (a TextView, or a layout holding one),
 * puts the label in it and renders it to a bitmap for the map.
 */
class StopPointIconFactory(context: Context, @LayoutRes layoutRes: Int) {

    private val view: View = LayoutInflater.from(context).inflate(layoutRes, null, false)

    fun setLabel(label: String) {
        val textView = view as? TextView ?: view.findViewById(android.R.id.text1)
        textView?.text = label
    }

    fun build(): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view.viewToBitmap()
    }
}

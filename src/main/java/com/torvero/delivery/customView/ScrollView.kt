package com.torvero.delivery.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import unnamed.OnScrollChangedListener
import unnamed.OnScrollableListener

class ScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : android.widget.ScrollView(context, attrs, defStyleAttr, defStyleRes) {

    private var onScrollableListener: OnScrollableListener? = null
    private var onScrollChangedListener: OnScrollChangedListener? = null

    /**
     * Indicates whether this view has vertical scroll enabled by comparing the summed height
     * of its children against its own height.
     */
    val isScrollable: Boolean
        get() {
            // Padding is not counted, and usually there is only a single child.
            var height = 0

            for (i in 0..(childCount - 1)) {
                height += getChildAt(i).height
            }

            return this.height < height
        }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Reported on every layout pass, even when the value has not changed.
        onScrollableListener?.onScrollableChanged(isScrollable)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // The last child's bottom is taken as the end of the content. With no child, 0 is
        // reported.
        val view: View? = getChildAt(childCount - 1)
        if (view == null) {
            onScrollChangedListener?.onScrollChanged(0)
        } else {
            // The maximum scroll offset. For example, child bottom 1500, padding 0 and height 1000
            // give 500, so scrollY 250 reports 50.
            val bottom = (view.bottom + paddingBottom - height)
            val percentage = (scrollY * 100f / bottom).toInt()
            onScrollChangedListener?.onScrollChanged(percentage)
        }

    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        this.onScrollChangedListener = listener
    }

    /**
     * Set a [OnScrollableListener] callback that will be invoked on every layout with the
     * current scrollable state of the scroll view.
     *
     * @param listener Receives whether the scroll view is scrollable
     */
    fun setOnScrollableListener(listener: OnScrollableListener?) {
        this.onScrollableListener = listener
    }
}

/*
 * Wraps a bottom sheet that holds a vertical list. It inflates its layout into itself, starts the
 * sheet collapsed at a peek height taken from resources, and attaches a DrawerAdapter to the list.
 * Callers can collapse the sheet, ask whether it is expanded, change its peek height and register
 * state callbacks.
 */
package com.veldevia.dbx_lib.features.bottom_drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.DrawerAdapter
import unnamed.MainBottomDrawerBinding

internal class MainBottomDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Declared first because the later property initializers read binding, and Kotlin runs
     * initializers in declaration order; moving it below them would have them read it before it is
     * set.
     */
    val binding = MainBottomDrawerBinding.inflate(LayoutInflater.from(context), this, true)

    val drawerController: BottomSheetBehavior<LinearLayout> = BottomSheetBehavior.from(binding.bottomDrawer)
        .apply {
            this.state = BottomSheetBehavior.STATE_COLLAPSED
            // The dimension is a float in pixels and toInt truncates it, so 120.7 becomes 120.
            peekHeight = resources.getDimension(R.dimen.bottom_drawer_default_peek_height).toInt()
        }

    val drawerAdapter = DrawerAdapter()
        .apply drawer@{
            binding.drawerList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@drawer
            }
        }

    private fun setState(state: Int) {
        drawerController.state = state
    }

    // Applies the peek height and collapses the drawer to it.
    fun setPeekHeight(peekHeight: Int = drawerController.peekHeight) {
        // With no argument, the default is the current peek height, so the call only collapses the
        // sheet back to the height it already has.
        drawerController.peekHeight = peekHeight
        setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    fun isExpanded() = drawerController.state == BottomSheetBehavior.STATE_EXPANDED

    val peekHeight get() = drawerController.peekHeight

    fun collapse() = setState(BottomSheetBehavior.STATE_COLLAPSED)

    fun setDrawerListener(listener: BottomSheetBehavior.BottomSheetCallback) {
        // This adds to the behavior's callbacks instead of replacing them, so each call registers
        // one more listener.
        drawerController.addBottomSheetCallback(listener)
    }
}

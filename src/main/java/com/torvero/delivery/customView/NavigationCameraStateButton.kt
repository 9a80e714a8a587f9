/*
 * Switches between two camera states on each click and keeps in the view's tag the state that the
 * next press will request, with the matching icon shown. A click reports the tag's current state
 * to the listener after flipping the tag and icon to the other state. setCameraState sets the
 * button from outside without notifying the listener.
 */
package com.torvero.delivery.customView

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.veldevia.dbx.android.R
import unnamed.CameraState
import unnamed.CameraStateChangedListener
import androidx.core.content.ContextCompat as ResourceDrawables

class NavigationCameraStateButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val overviewIconRes = R.drawable.ic_navigation_route

    private val followIconRes = R.drawable.ic_navigation_my_location

    init {
        tag = CameraState.OVERVIEW
        background = loadDrawable(R.drawable.delivery_button_navigation)
        setImageDrawable(loadDrawable(overviewIconRes))
        setOnClickListener {
            // Any other tag value, set elsewhere, makes clicks do nothing.
            if (tag == CameraState.OVERVIEW) {
                tag = CameraState.FOLLOW
                setImageDrawable(loadDrawable(followIconRes))
                cameraStateListener?.onCameraStateChanged(CameraState.OVERVIEW)
            } else if (tag == CameraState.FOLLOW) {
                tag = CameraState.OVERVIEW
                setImageDrawable(loadDrawable(overviewIconRes))
                cameraStateListener?.onCameraStateChanged(CameraState.FOLLOW)
            }
        }
    }

    /**
     * Its null initializer runs after init, which does no harm because only the click lambda reads
     * it.
     */
    private var cameraStateListener: CameraStateChangedListener? = null

    private fun loadDrawable(drawableResId: Int): Drawable? {
        return ResourceDrawables.getDrawable(context, drawableResId)
    }

    /**
     * Stores the opposite of the given state so the next press asks for the other one; for
     * example, OVERVIEW leaves FOLLOW and the follow icon.
     */
    fun setCameraState(cameraState: CameraState) {
        when (cameraState) {
            CameraState.OVERVIEW -> {
                tag = CameraState.FOLLOW
                setImageDrawable(loadDrawable(followIconRes))
            }
            CameraState.FOLLOW -> {
                tag = CameraState.OVERVIEW
                setImageDrawable(loadDrawable(overviewIconRes))
            }
        }
    }

    fun setCameraStateChangedListener(listener: CameraStateChangedListener) {
        cameraStateListener = listener
    }
}

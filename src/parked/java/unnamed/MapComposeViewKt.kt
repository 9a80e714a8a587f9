/*
 * Hosts Compose views inside a map view through one shared container child, which is found or
 * created by a fixed id. attachComposition adds a view to that container, links it to its parent
 * composition and returns a handle that removes it. composeIntoView wraps that attachment around
 * an optional callback.
 */
package unnamed

import android.view.View

import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.AbstractComposeView

import com.google.android.gms.maps.MapView
import com.google.maps.android.compose.R

/**
 * Returns the container [ContainerView] of this map, creating and adding it on first use.
 */
internal fun MapView.getOrCreateContainerView(): ContainerView =
    findViewById<ContainerView>(R.id.maps_compose_nodraw_container_view) ?: run {
        val containerView = ContainerView(context)
        containerView.id = R.id.maps_compose_nodraw_container_view
        addView(containerView)
        containerView
    }

internal fun MapView.composeIntoView(
    view: AbstractComposeView,
    onAddedToWindow: ((view: View) -> Unit)? = null,
    parentContext: CompositionContext,
) {
    attachComposition(view, parentContext).use {
        onAddedToWindow?.invoke(view)
    }
}

internal fun MapView.attachComposition(
    view: AbstractComposeView,
    parentContext: CompositionContext,
): Disposable {
    val containerView = getOrCreateContainerView()
    containerView.addView(view)
    view.setParentCompositionContext(parentContext)
    // Disposing detaches only this view, and the container stays on the map for reuse.
    return object : Disposable {
        override fun dispose() {
            containerView.removeView(view)
        }
    }
}

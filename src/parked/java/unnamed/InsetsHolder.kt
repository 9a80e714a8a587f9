/*
 * Implements h by forwarding a, b, c and d to whichever h is currently held in Compose mutable
 * state, so callers that read it during composition or layout are notified when the held insets
 * are replaced.
 */
package unnamed

import androidx.compose.foundation.layout.h
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.LayoutDirection

/**
 * Insets backed by a mutable state, delegating to the currently held insets.
 */
class InsetsHolder(
    initialInsets: h = Insets2.of(0, 0, 0, 0),
) : h {
    private val insetsState = mutableStateOf(initialInsets)

    /**
     * Assigning a new value redirects all four overrides at once.
     */
    var insets: h
        get() = insetsState.value
        set(value) {
            insetsState.value = value
        }

    override fun a(density: DensityConverter): Int = insets.a(density)

    override fun b(
        density: DensityConverter,
        layoutDirection: LayoutDirection,
    ): Int = insets.b(density, layoutDirection)

    override fun c(density: DensityConverter): Int = insets.c(density)

    override fun d(
        density: DensityConverter,
        layoutDirection: LayoutDirection,
    ): Int = insets.d(density, layoutDirection)
}

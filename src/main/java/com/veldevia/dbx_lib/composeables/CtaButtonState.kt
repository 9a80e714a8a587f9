/*
 * Holds a call-to-action button's state as Compose MutableState fields, so a screen can change the
 * text, enabled flag, image, elevation, loading text or callback after creation and the button
 * redraws. The companion's create overloads build it from plain values. The offer-screen overload
 * maps its arguments onto the general one, keeping the end image only when it is shown and has a
 * resource id. The general overload wraps each value in its own mutableStateOf. The derived
 * getters combine enabled with the kind of loadingParams.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.NativeText
import unnamed.CtaProgressState
import unnamed.CtaStyle
import unnamed.ImageResource

/**
 * The defaults give an enabled Fill button with empty text, no image, zero elevation,
 * loadingParams None and a no-op callback. loadingParamsOnClick, ctaProgressState and ctaStyle are
 * plain vals that are fixed at construction.
 */
data class CtaButtonState(
    val type: MutableState<CtaButtonType> = mutableStateOf(CtaButtonType.Fill),
    val text: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val enabled: MutableState<Boolean> = mutableStateOf(true),
    val imageRes: MutableState<ImageResource> = mutableStateOf(ImageResource()),
    val shouldRunPulseAnimationOnIcon: MutableState<Boolean> = mutableStateOf(false),
    val elevation: MutableState<Dp> = mutableStateOf(0.dp),
    val loadingParams: MutableState<TextState> = mutableStateOf(TextState.None),
    val loadingParamsOnClick: TextState? = null,
    val ctaProgressState: CtaProgressState? = null,
    val ctaStyle: CtaStyle = CtaStyle(),
    val callback: MutableState<() -> Unit> = mutableStateOf({}),
) {
    // Always false when enabled is false. Otherwise it is true for None, TextWithAnimation and
    // Regular and false for any other TextState; for example, enabled with Regular gives true.
    val isLoadingVisible: Boolean
        get() = enabled.value && (loadingParams.value is TextState.None || loadingParams.value is TextState.TextWithAnimation || loadingParams.value is TextState.Regular)
    // True only when the button is enabled and loadingParams is None, so None is the one state
    // that counts as actively loading.
    val isLoadingActive: Boolean
        get() = enabled.value && loadingParams.value is TextState.None

    /** The button's text state (loading, animated, regular), as the offer screen sets it. */
    val textState: MutableState<TextState> get() = loadingParams

    val isEnabled: Boolean
        get() = enabled.value

    // Ignores enabled: a disabled button with None still gives false, and one with Regular gives
    // true.
    val isNotLoading: Boolean
        get() = loadingParams.value !is TextState.None

    companion object {
        /**
         * The offer screen's accept button: [text] with [image] at its end when [showEndImage],
         * its countdown ([ctaProgressState]) and [action] on a tap. [isPriorityOrder] and
         * [footerText] do not change how it is drawn here.
         */
        fun create(
            type: CtaButtonType,
            text: NativeText,
            showEndImage: Boolean,
            image: unnamed.ImageState,
            isPriorityOrder: Boolean,
            footerText: TextState,
            ctaProgressState: CtaProgressState?,
            ctaStyle: CtaStyle,
            action: () -> Unit,
        ): CtaButtonState = create(
            type = type,
            text = text,
            imageRes = if (showEndImage && image.resId != null) ImageResource(image.resId) else ImageResource(),
            progressState = ctaProgressState,
            ctaStyle = ctaStyle,
            callback = action,
        )

        /**
         * Creates a CtaButtonState with the provided values wrapped in mutableStateOf.
         * All parameters with defaults are optional.
         */
        fun create(
            type: CtaButtonType,
            text: NativeText,
            enabled: Boolean = true,
            imageRes: ImageResource = ImageResource(),
            shouldRunPulseAnimationOnIcon: Boolean = false,
            elevation: Dp = 0.dp,
            loadingParams: TextState = TextState.None,
            loadingParamsOnClick: TextState? = null,
            progressState: CtaProgressState? = null,
            ctaStyle: CtaStyle = CtaStyle(),
            callback: () -> Unit,
        ): CtaButtonState {
            // Every argument with a MutableState field gets a new state object, so two buttons
            // built here never share state.
            return CtaButtonState(
                type = mutableStateOf(type),
                text = mutableStateOf(text),
                enabled = mutableStateOf(enabled),
                imageRes = mutableStateOf(imageRes),
                shouldRunPulseAnimationOnIcon = mutableStateOf(shouldRunPulseAnimationOnIcon),
                elevation = mutableStateOf(elevation),
                loadingParams = mutableStateOf(loadingParams),
                loadingParamsOnClick = loadingParamsOnClick,
                ctaProgressState = progressState,
                ctaStyle = ctaStyle,
                callback = mutableStateOf(callback)
            )
        }
    }

}

/*
 * Draws a call-to-action button from one shared CtaButtonState. CtaBtn picks the background and
 * border for the button type and builds one clickable modifier. CtaContentWithLoading puts an
 * optional progress bar under a row whose content depends on the loading state, and CtaText,
 * CtaImage and CtaLoader draw that row's pieces. Every piece reads the state's observable values
 * (type, text, image, style, loadingState), so writing to them recomposes the button. A click runs
 * onClick and then may write nextLoadingState into loadingState, which swaps the label or icon for
 * a spinner.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.asString
import kotlinx.coroutines.launch
import unnamed.CtaLoadingHelper
import unnamed.CtaProgressState
import unnamed.MineTheme
import unnamed.toColor
import unnamed.toTextStyle

/**
 * Entry point; onTextOverflow is handed down to every CtaText this button shows, so the caller
 * hears about a cut-off label in the idle state and in both text-loading states.
 */
@Composable
internal fun CtaBtn(
    modifier: Modifier = Modifier,
    state: CtaButtonState,
    onTextOverflow: () -> Unit = {},
) {
    // The same cornerRadius is used for this surface, the clip, the borders and the background
    // below, so all the outlines line up.
    Surface(
        modifier = modifier.wrapContentHeight(),
        shape = RoundedCornerShape(state.style.cornerRadius.value),
        elevation = state.elevation.value
    ) {
        // Width fills the parent and height comes from the style; the clip keeps whatever is drawn
        // through this modifier inside the rounded corners.
        val stateBasedModifier = Modifier
            .fillMaxWidth()
            .height(state.style.height.value)
            .clip(RoundedCornerShape(state.style.cornerRadius.value))
        // Clickability follows state.isClickable, while isEnabled is read only to pick colors
        // below.
        val contentWithClickModifier = stateBasedModifier.safeClickable(
            enabled = state.isClickable,
            onClick = {
                // Run the click action, then switch to the configured loading state, if any.
                state.onClick.value.invoke()
                state.nextLoadingState?.let { state.loadingState.value = it }
            })
        // Every branch ends in CtaContentWithLoading; the branches differ only in background color
        // and in whether a 1dp border is added.
        when (state.type.value) {
            CtaButtonType.Fill -> {
                // Only Fill reads the style's background color, and only when enabled; a disabled
                // button uses the grayscale color.
                val backgroundColor =
                    if (state.isEnabled) state.style.backgroundColor.value
                        .toColor() else MineTheme.colors.interactiveGrayscale90
                CtaContentWithLoading(
                    contentWithClickModifier,
                    state,
                    backgroundColor,
                    onTextOverflow
                )
            }

            // FillNegative ignores style.backgroundColor and uses the critical status color while
            // enabled.
            CtaButtonType.FillNegative -> {
                val backgroundColor =
                    if (state.isEnabled) MineTheme.colors.statusMailCritical else MineTheme.colors.interactiveGrayscale90
                CtaContentWithLoading(
                    contentWithClickModifier,
                    state,
                    backgroundColor,
                    onTextOverflow
                )
            }

            // Both stroke types draw on bgPure, and the border is chained onto the click modifier,
            // so it becomes part of the modifier that both the row and the progress bar receive.
            CtaButtonType.Stroke -> CtaContentWithLoading(
                modifier = contentWithClickModifier
                    .border(
                        BorderStroke(
                            1.dp,
                            MineTheme.colors.strokeBorder
                        ), RoundedCornerShape(state.style.cornerRadius.value)
                    ),
                state = state,
                MineTheme.colors.bgPure,
                onTextOverflow = onTextOverflow
            )

            CtaButtonType.OrangeStroke -> CtaContentWithLoading(
                contentWithClickModifier.border(
                    BorderStroke(
                        1.dp,
                        MineTheme.colors.statusYellowDim
                    ), RoundedCornerShape(state.style.cornerRadius.value)
                ),
                state,
                MineTheme.colors.bgPure,
                onTextOverflow
            )
        }
    }
}

/**
 * Shared body for all types: the modifier passed in sizes both the progress canvas and the content
 * row.
 */
@Composable
private fun CtaContentWithLoading(
    modifier: Modifier,
    state: CtaButtonState,
    color: Color,
    onTextOverflow: () -> Unit = {},
) {
    // The background sits on the Box itself, which takes its size from its children; the progress
    // bar is placed before the Row, so it is drawn behind the label.
    Box(
        modifier = Modifier.background(
            color = color,
            shape = RoundedCornerShape(state.style.cornerRadius.value)
        )
    ) {
        // With no progress state, no bar is composed at all.
        state.progress?.let { progress ->
            CtaProgressBar(
                modifier,
                progress,
                state.style.height.value,
                state.style.cornerRadius.value
            )
        }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reading loadingState.value here makes the row recompose whenever a click or the
            // caller changes the loading state.
            when (val loadingState = state.loadingState.value) {
                is CtaLoadingState.LoadingWithText -> {
                    // Called directly during composition, so it runs again on every recomposition
                    // while in this state, not only once.
                    CtaLoadingHelper.onLoading(LocalContext.current)
                    // Checks the button's own label, not the loading text: with an empty label
                    // only the spinner shows.
                    when (state.text.value.asString(LocalContext.current).isNotEmpty()) {
                        true -> {
                            // This Box and the trailing Spacer share the leftover width equally,
                            // which keeps the text centered with the spinner just to its left; in
                            // a 300px row with 100px of text, each side gets 100px, so the spinner
                            // ends at 100 and the text spans 100 to 200.
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.CenterEnd
                            ) {
                                CtaLoader(type = state.type.value)
                            }
                            // A fresh state wraps the loading text so CtaText can reuse its
                            // type-based coloring; its style and textEnabled come from create, not
                            // from the outer state.
                            CtaText(
                                state = CtaButtonState.create(
                                    state.type.value,
                                    NativeText.Simple(loadingState.text),
                                    true,
                                    onClick = {}
                                ),
                                onTextOverflow = onTextOverflow,
                                modifier = Modifier.padding(start = 6.dp)
                            )
                            Spacer(Modifier.weight(1f))
                        }

                        // Empty label: spinner alone.
                        false -> CtaLoader(type = state.type.value)
                    }
                }

                is CtaLoadingState.LoadingWithAnimatedText -> {
                    CtaLoadingHelper.onLoading(LocalContext.current)
                    when (state.text.value.asString(LocalContext.current).isNotEmpty()) {
                        true -> {
                            // Starting at false with a target of true makes AnimatedVisibility
                            // play its enter transition on first composition; remember stops it
                            // from replaying on recomposition, but leaving this branch and
                            // returning builds a new one and plays it again.
                            val textVisibleState = remember {
                                MutableTransitionState(false).apply { targetState = true }
                            }
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                CtaLoader(type = state.type.value)
                                // The width starts expanding after 1000ms and takes 250ms, then
                                // the fade starts at 1250ms and takes 250ms, so the text is fully
                                // shown 1500ms after entry; the exit takes no time.
                                AnimatedVisibility(
                                    visibleState = textVisibleState,
                                    enter = fadeIn(tween(250, 1250, LinearEasing)) +
                                        expandHorizontally(tween(250, 1000, LinearEasing)),
                                    exit = fadeOut(tween(durationMillis = 0, easing = LinearEasing))
                                ) {
                                    // Here the loading text is resolved with asString before being
                                    // wrapped, and the 24dp end padding offsets the spinner on the
                                    // left.
                                    CtaText(
                                        state = CtaButtonState.create(
                                            state.type.value,
                                            NativeText.Simple(loadingState.text.asString(LocalContext.current)),
                                            true,
                                            onClick = {}
                                        ),
                                        onTextOverflow = onTextOverflow,
                                        modifier = Modifier.padding(start = 6.dp, end = 24.dp)
                                    )
                                }
                            }
                        }

                        false -> CtaLoader(type = state.type.value)
                    }
                }

                is CtaLoadingState.Loading -> {
                    CtaLoadingHelper.onLoading(LocalContext.current)
                    CtaLoader(type = state.type.value)
                }

                is CtaLoadingState.Idle -> {
                    // Also called during composition, so it repeats on each idle recomposition.
                    CtaLoadingHelper.onIdle(LocalContext.current)
                    // The icon is looked up for the current enabled flag; null means no icon in
                    // that state.
                    val isThereImage =
                        state.image.value.resId(!state.isDisabled) != null
                    val isThereText =
                        state.text.value.asString(LocalContext.current).isNotEmpty()
                    // Three layouts: text followed by icon, icon alone, or text alone; with
                    // neither, the row stays empty.
                    if (isThereImage && isThereText) {
                        CtaText(
                            state = state,
                            onTextOverflow = onTextOverflow,
                            modifier = Modifier.padding(end = 8.dp)
                        )
                        // This Box's 8dp end padding adds to CtaImage's own 10dp, leaving 18dp
                        // between the icon and the end edge.
                        Box(
                            modifier = Modifier.padding(end = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CtaImage(
                                modifier = Modifier.padding(end = 10.dp),
                                state = state
                            )
                        }
                    } else if (isThereImage) {
                        // An icon on its own gets 10dp on both sides.
                        CtaImage(
                            modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                            state = state
                        )
                    } else if (isThereText) {
                        CtaText(
                            state = state,
                            onTextOverflow = onTextOverflow,
                            modifier = Modifier.padding(start = 8.dp, end = 8.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the label on one line, ending it with an ellipsis when it does not fit.
 */
@Composable
private fun CtaText(
    state: CtaButtonState,
    onTextOverflow: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This when is an expression with no else, so a new button type won't compile until it gets a
    // color here.
    val textColor = when (state.type.value) {
        CtaButtonType.FillNegative, CtaButtonType.Fill ->
            if (state.textEnabled.value) MineTheme.colors.textOnFill else MineTheme.colors.textDisabled

        CtaButtonType.Stroke ->
            if (state.textEnabled.value) MineTheme.colors.textOnStroke else MineTheme.colors.textDisabled

        CtaButtonType.OrangeStroke ->
            if (state.textEnabled.value) MineTheme.colors.textOnOrangeStroke else MineTheme.colors.textOnOrangeStrokeDisabled
    }
    // The text is resolved against the current context on every composition.
    Text(
        text = state.text.value.asString(LocalContext.current),
        modifier = modifier,
        color = textColor,
        style = state.style.textStyle.value.toTextStyle(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        onTextLayout = {
            // Tell the caller when the single line got cut off.
            if (it.isLineEllipsized(0) && it.hasVisualOverflow) {
                // onTextLayout runs for each new layout, so the callback can fire more than once
                // for the same text.
                onTextOverflow()
            }
        }
    )
}

/**
 * Draws nothing when the image has no resource for the current enabled flag.
 */
@Composable
private fun CtaImage(modifier: Modifier = Modifier, state: CtaButtonState) {
    // Any tint not listed, including the else case, falls back to the primary icon color.
    val tintColor = when (state.image.value.tint(!state.isDisabled)) {
        ImageTint.IconPrimary -> {
            MineTheme.colors.iconsPrimary
        }

        ImageTint.IconDisabled -> {
            MineTheme.colors.iconsDisabled
        }

        ImageTint.IconInverse -> MineTheme.colors.iconsInverse

        else -> MineTheme.colors.iconsPrimary
    }

    state.image.value.resId(!state.isDisabled)?.let { resImage ->
        val imageResId = resImage.toInt()
        val blink: Boolean = state.blink.value
        val imageSize = state.image.value.size
        // Remembered so the scale survives recomposition and the settling animation can start from
        // wherever the pulse stopped.
        val blinkScale: MutableState<Float> =
            remember { mutableStateOf(1f) }
        // Keyed on blink: toggling it cancels the running coroutine and starts the other branch,
        // and since the infinite animation never returns, only that change stops it.
        LaunchedEffect(blink) {
            // Pulse the icon while blinking, otherwise settle back to its normal size.
            if (blink) {
                // Grows from 1 to 1.2 in 500ms and reverses, so one full pulse takes 1000ms.
                animate(
                    initialValue = 1f,
                    targetValue = 1.2f,
                    animationSpec = infiniteRepeatable(
                        tween(500, easing = FastOutSlowInEasing),
                        repeatMode = RepeatMode.Reverse
                    )
                ) { value, _ -> blinkScale.value = value }
            } else {
                // Eases back from the current scale to 1 over 300ms; if the scale is already 1,
                // nothing visibly changes.
                animate(
                    initialValue = blinkScale.value,
                    targetValue = 1f,
                    animationSpec = tween(300)
                ) { value, _ -> blinkScale.value = value }
            }
        }
        // Scale only changes how the icon is drawn, not its measured size, so the pulse doesn't
        // move nearby items.
        Image(
            modifier = modifier.size(imageSize).scale(blinkScale.value),
            painter = painterResource(imageResId), contentDescription = null,
            colorFilter = ColorFilter.tint(tintColor)
        )
    }
}

/**
 * Fixed 18dp spinner with a 2dp stroke; filled types get a white spinner to contrast with their
 * background.
 */
@Composable
private fun CtaLoader(type: CtaButtonType) {
    val modifier1 = Modifier.size(18.dp, 18.dp)
    val strokeWidth = 2.dp
    val color = when (type) {
        CtaButtonType.FillNegative, CtaButtonType.Fill -> Color.White
        CtaButtonType.Stroke -> MineTheme.colors.iconsPrimary
        CtaButtonType.OrangeStroke -> MineTheme.colors.statusYellowDim
    }
    CircularProgressIndicator(
        modifier = modifier1,
        color = color,
        strokeWidth = strokeWidth
    )
}

/**
 * Draws a bar filling a fraction of the width and reports when each animation run completes.
 */
@Composable
internal fun CtaProgressBar(
    modifier: Modifier,
    state: CtaProgressState,
    height: Dp,
    cornerRadius: Dp
) {
    // Reading the remembered State through the delegate subscribes to it; its value is used only
    // as the effect key, not as the animation target.
    val progress by remember { state.progress }
    val coroutineScope = rememberCoroutineScope()
    // Starts from the progress at first composition and keeps its value, so each run begins where
    // the last one stopped.
    val progressAnimated = remember {
        Animatable(state.progress.value)
    }

    // While hidden, nothing is drawn and no effect runs; hiding the bar cancels a run in progress.
    if (state.isVisible.value) {
        // Each change of progress restarts this: it animates linearly toward targetProgress over
        // durationMillis, and a change mid-run cancels animateTo, so onAnimationEnd is not called
        // for that run.
        LaunchedEffect(progress) {
            progressAnimated.animateTo(
                state.targetProgress.value,
                tween(state.durationMillis.value, easing = LinearEasing)
            )
            // Launched in the composition's scope rather than the effect's, so a restart of the
            // effect after this point does not cancel the callback.
            coroutineScope.launch {
                state.onAnimationEnd.invoke()
            }
        }

        val colorForProgress = state.color.value.toColor()
        val progressLayoutDirection = LocalLayoutDirection.current
        // Fill width is the canvas width times the animated fraction, e.g. 400px at 0.25 gives
        // 100px.
        Canvas(modifier = modifier.fillMaxWidth(), onDraw = {
            val progressWidthLocal = size.width * progressAnimated.value
            val barHeight = height.toPx()

            if (progressLayoutDirection == LayoutDirection.Ltr) {
                drawRoundRect(
                    colorForProgress, Offset.Zero,
                    Size(progressWidthLocal, barHeight),
                )
            } else {
                // Right-to-left layouts anchor the bar to the right edge: with 400px and 100px
                // filled, it spans 300 to 400.
                val calculatedTopLeft = size.width - progressWidthLocal

                drawRoundRect(
                    colorForProgress, Offset(calculatedTopLeft, 0f),
                    Size(progressWidthLocal, barHeight),
                )
            }
        })
    }
}

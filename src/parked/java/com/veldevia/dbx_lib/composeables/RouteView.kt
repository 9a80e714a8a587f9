/*
 * Renders one ride route as a rounded card: a header, then a vertical list of stops (pickup,
 * intermediate stops and an optional boundary stop) joined by separators. RouteView sets the
 * themed ripple and the card frame, RouteStepsContainer decides the order of steps and separators,
 * and each RouteStep lays out an icon, title, subtitle and optional info badge in one merged
 * accessibility row. Each step keeps an Animatable that shifts its subtitle sideways; setting the
 * step's clickedFlag to true plays RouteAnimationSpec as a short shake and clears the flag.
 * InfoBox is public and draws the small colored badge.
 */
package com.veldevia.dbx_lib.composeables

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.TextUtils
import com.veldevia.gettdesign.R
import kotlinx.coroutines.launch
import unnamed.AppTheme
import unnamed.DebugLogger
import unnamed.Dimensions
import unnamed.InfoState
import unnamed.RideStop
import unnamed.RouteHeader
import unnamed.RouteSeparator
import unnamed.TextStyleBuilder
import unnamed.ThemeColorResolver

@Composable
fun RouteView(
    modifier: Modifier? = null,
    state: RideStateData,
    context: Context
) {
    // Clickable titles and subtitles inside the card use this themed ripple as their indication.
    CompositionLocalProvider(LocalIndication provides ripple(color = AppTheme.colors.ripple)) {
        // The elvis covers the whole chain: a caller-supplied modifier is used as it is, so fill
        // width, surface background, 12dp clip and border are only added to the default Modifier.
        // The border is the accent color when the ride is active and transparent otherwise, so it
        // takes the same 1dp in both states.
        val containerModifier = modifier ?: Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, if (state.properties.isActive) AppTheme.colors.accent else Color.Transparent, RoundedCornerShape(12.dp))
        Column(modifier = containerModifier) {
            val isLast = state.properties.isLast
            val isSelectable = state.properties.isSelectable
            RouteHeader(state.headerState, state.headerContent)
            RouteStepsContainer(state, context, isSelectable, isLast)
            RouteAction(state, context)
        }
    }
}

@Composable
private fun RouteAction(state: RideStateData, context: Context) {
    // The action is only read here; nothing is rendered for it.
    val action = state.action
}

/**
 * Steps are laid out as pickup, stops, then boundary, with one separator between each neighbouring
 * pair. For example, two stops with a visible boundary give pickup, sep, stop, sep, stop, sep,
 * boundary. With the boundary hidden, the separator after the second stop is dropped.
 */
@Composable
private fun RouteStepsContainer(state: RideStateData, context: Context, isSelectable: Boolean, isLast: Boolean) {
    // Selectable cards indent separators by 12dp to line up with the 12dp horizontal padding that
    // RouteStep adds to selectable rows.
    val separatorModifier = Modifier.padding(start = if (isSelectable) 12.dp else 0.dp)
    // Top padding is 16dp when selectable and 8dp otherwise, while the bottom padding is 16dp in
    // both cases.
    val stepVerticalGap = if (isSelectable) 16.dp else 8.dp
    Column(
        modifier = Modifier
            .padding(top = stepVerticalGap, bottom = 16.dp)
    ) {
        RouteStep(state.pickup, isSelectable, context = context)
        // Only the separator after pickup gets the overlay setting.
        if (state.boundaryState.visible || state.stops.size > 0) {
            RouteSeparator(separatorModifier, isSelectable, state.properties.overlay, state.properties.color)
        }
        for ((index, step) in state.stops.withIndex()) {
            // Overview stop points get a 30dp minimum row height, and other stops get the default
            // 50dp.
            RouteStep(step, isSelectable, if (step.stopPoint is StopPointOverview) 30.dp else 50.dp, context)
            // No separator follows the last stop unless the boundary step comes after it.
            if (index < state.stops.size - 1 || state.boundaryState.visible) {
                RouteSeparator(separatorModifier, isSelectable, separatorColor = state.properties.color)
            }
        }
        if (state.boundaryState.visible) {
            RouteStep(state.boundaryState, isSelectable, context = context)
        }
    }
}

/**
 * iconMargin is used as the row's minimum height, not as a margin.
 */
@Composable
private fun RouteStep(step: RideStop, isSelectable: Boolean, iconMargin: Dp = 50.dp, context: Context) {
    val selectable = isSelectable
    val scope = rememberCoroutineScope()
    // Horizontal offset in dp for the subtitle. It rests at 0 and only moves while the shake
    // plays.
    val time = remember { Animatable(0f) }
    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight(), horizontalAlignment = Alignment.Start) {
        val padding = if (selectable) 12.dp else 0.dp
        // Merging descendants makes the icon, title, subtitle and badge read as a single
        // accessibility node.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = iconMargin)
                .wrapContentHeight()
                .padding(start = padding, end = padding)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically
        ) {
            RouteIcon(
                modifier = Modifier.wrapContentWidth().padding(end = 16.dp),
                iconResId = step.stopPoint.iconResourceId,
                contentDescription = step.stopPoint.iconAccessibility,
                iconLabel = step.stopPoint.iconLabel
            )
            // Takes the width left over after the icon and the optional info badge.
            Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                RouteStepTitleContainer(step, context)
                Spacer(modifier = Modifier.height(step.titleSubtitleSpacing))
                RouteStepSubtitleContainer(step, context, time)
            }
            RouteStepInfoState(step)
        }
    }

    // Keyed on the flag, so a change to true starts the effect, and clearing the flag lets a later
    // true start it again. The animation runs in the remembered scope rather than the effect's own
    // coroutine, so it is not cancelled if the effect restarts when the flag goes back to false.
    LaunchedEffect(step.clickedFlag) {
        if (step.clickedFlag) {
            step.clickedFlag = false
            scope.launch {
                time.animateTo(0f, RouteAnimationSpec)
            }
        }
    }
}

/**
 * The title area is clickable only for clickable steps. A click passes the step to titleCallback,
 * and a pencil icon is drawn at the end.
 */
@Composable
private fun RouteStepTitleContainer(step: RideStop, context: Context) {
    val state = step
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.wrapContentHeight().conditional(step.isClickable) { Modifier.clickable(enabled = step.isClickable, onClickLabel = "") { step.titleCallback?.invoke(step) } }) {
        // Selectable steps wrap the title so its text can be selected and copied.
        if (state.isSelectable) SelectionContainer { RouteStepTitle(Modifier.align(Alignment.TopStart), step, context) } else { RouteStepTitle(Modifier, step, context) }
        if (step.isClickable) {
            Spacer(modifier = Modifier.width(8.dp))
            // The 16dp pencil sits at the end of the Box, on top of the title. The title's 24dp
            // end padding in RouteStepTitle keeps the text from running under it.
            Image(painter = painterResource(id = R.drawable.ic_object_pencil), contentDescription = null, colorFilter = ColorFilter.tint(AppTheme.colors.iconTint), modifier = Modifier.size(16.dp).align(Alignment.CenterEnd))
        }
    }
}


@Composable
private fun RouteStepTitle(modifier: Modifier, step: RideStop, context: Context) {
    // The title is cut to the step's maxLines and ends with an ellipsis.
    Text(
        text = TextUtils.resolveText(step.title, context),
        modifier = modifier.wrapContentHeight().padding(end = if (step.isClickable) 24.dp else 0.dp),
        style = TextStyleBuilder.build(step.titleStyle),
        color = AppTheme.colors.primary,
        maxLines = step.maxLines,
        overflow = TextOverflow.Ellipsis
    )
}


@Composable
private fun RouteStepSubtitleContainer(step: RideStop, context: Context, time: Animatable<Float, AnimationVector1D>) {
    val text = step.subtitleText
    // Nothing is emitted, not even the spacer, when the subtitle is null or resolves to an empty
    // string.
    if (text != null && TextUtils.resolveText(text, context).isNotEmpty()) {
        Column {
            Spacer(modifier = Modifier.width(4.dp))
            if (step.isSelectable) SelectionContainer {
                RouteStepSubtitle(Modifier, time, step, context, text)
            } else RouteStepSubtitle(Modifier, time, step, context, text)
        }
    }
}

@Composable
private fun RouteStepSubtitle(
    modifier: Modifier,
    time: Animatable<Float, AnimationVector1D>,
    step: RideStop,
    context: Context,
    text: NativeText
) {
    // This runs on every recomposition of the subtitle, which includes each frame while the shake
    // plays.
    DebugLogger.log("devlog. subtitle style: " + step.subtitleTextStyle.name)
    val clickable = step.subtitleCallback != null
    val subtitleColor = ThemeColorResolver.resolve(step.subtitleColor)
    // Reading time.value here recomposes the text on each frame of the shake, and offset moves it
    // without changing the layout of its siblings. When a subtitle callback exists, the resolved
    // subtitle text becomes the click label.
    Text(
        text = TextUtils.resolveText(text, context),
        modifier = modifier.offset(x = time.value.dp).wrapContentHeight().conditional(clickable) {
            Modifier.clickable(enabled = step.subtitleCallback != null, onClickLabel = TextUtils.resolveText(step.subtitleText, context)) { step.subtitleCallback?.invoke() }
        },
        color = subtitleColor,
        style = TextStyleBuilder.build(step.subtitleTextStyle)
    )
}

// Horizontal shake played on a step's subtitle offset.
val RouteAnimationSpec: KeyframesSpec<Float> = keyframes {
    // Keyframes fall at 150 / 10 * i = 15 * i ms with integer division, which gives eight points
    // from 15 to 120 ms. The last 30 ms move linearly to the target passed to animateTo.
    durationMillis = 150

    val easing = LinearEasing

    for (i in 1..8) {
        // i % 3 runs 1, 2, 0 from i = 1, so the values are -4, 0, 4, -4, 0, 4, -4, 0 dp, ending at
        // rest.
        val value = when (i % 3) {
            0 -> 4f
            1 -> -4f
            else -> 0f
        }

        (value) at (durationMillis / 10 * i) with easing
    }
}



/**
 * A non-null label selects the text icon state and a null label the plain resource state. Both
 * states carry the same resource and description.
 */
@Composable
private fun RouteIcon(
    modifier: Modifier,
    iconResId: Int,
    iconLabel: String?,
    contentDescription: String?
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val imageState: IconState = if (iconLabel == null) {
            IconState.Resource(
                iconResId = iconResId,
                contentDescription = contentDescription
            )
        } else {
            IconState.Text(
                iconResId = iconResId,
                label = NativeText.Simple(iconLabel),
                contentDescription = contentDescription
            )
        }

        IconText(imageState)
    }
}



/**
 * The badge is added, after a 16dp gap, only when the step has info state.
 */
@Composable
private fun RouteStepInfoState(step: RideStop) {
    val state = step.infoState
    if (state != null) {
        Spacer(modifier = Modifier.width(16.dp))
        InfoBox(infoState = state)
    }
}

/**
 * The resolved label is used as the visible text, as the icon's content description and as the
 * row's click label.
 */
@Composable
fun InfoBox(infoState: InfoState) {
    val context = LocalContext.current
    val style = infoState.style
    val backgroundColor = ThemeColorResolver.resolve(style.background)
    Row(modifier = Modifier.heightIn(min = Dimensions.minHeight)
        .background(backgroundColor, RoundedCornerShape(6.dp))
        .padding(start = 6.dp, end = 8.dp)
        .padding(vertical = 4.dp)
        .clip(RoundedCornerShape(6.dp))
        // Disabled click that only carries the label for accessibility.
        .clickable(enabled = false, onClickLabel = TextUtils.resolveText(infoState.label, context)) {}
    , verticalAlignment = Alignment.CenterVertically) {
        infoState.icon?.let { iconRes ->
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = TextUtils.resolveText(infoState.label, context),
                    modifier = Modifier.size(12.dp),
                    colorFilter = ColorFilter.tint(ThemeColorResolver.resolve(infoState.iconColor))
                )
            }
            // The 4dp gap exists only when an icon is shown.
            Spacer(modifier = Modifier.width(4.dp))
        }
        Text(text = TextUtils.resolveText(infoState.label, context), color = ThemeColorResolver.resolve(style.textColor), style = AppTheme.typography.caption)
    }

}

/*
 * Plays a radar-style reveal in which concentric circles grow from the centre until they cover the
 * screen, hold while a tap can dismiss them, and then fade away. The current phase lives in the
 * shared radar state. Each effect reads that phase, runs its part of the animation and reports the
 * next phase through onPhaseChange, which writes it back and re-keys the effects. The phases run
 * ENTERING, then FILLED, then FADING_OUT. RadarRevealAnimation wraps the composable in a key, so a
 * new animation key restarts every remembered value.
 */
package com.veldevia.dbx.android.activities.offer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.resolveText
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppTheme
import unnamed.CircleParams
import unnamed.RadarStatusData
import unnamed.colorOf

// ═════════════════════════════════════════════════════════════════════════════
// Defaults
// ═════════════════════════════════════════════════════════════════════════════

val defaultCircles = listOf(
    CircleParams(1, 180.dp, 1f),
    CircleParams(2, 120.dp, 0.4f),
    CircleParams(3, 60.dp, 0.2f),
)
// ═════════════════════════════════════════════════════════════════════════════
// Animation Composable — timing and appearance taken from the radar state
// ═════════════════════════════════════════════════════════════════════════════

@Composable
fun ExpandingCirclesAnimation(
    modifier: Modifier = Modifier,
    radarState: RadarStatusData,               // timing + appearance
    circles: List<CircleParams>,
    activeId: Int,
    onPhaseChange: (RadarAnimationState) -> Unit,
    onClick: () -> Unit = {},
) {

    // Enables the tap-to-dismiss modifier. It turns true on entering FILLED and stays true until
    // the key recreates this composable.
    val clickable = remember { mutableStateOf(false) }
    // Computed once per instance, so a new duration only takes effect after a re-key.
    val durationMs = remember { radarState.createDurationMs() }
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // Scale starts at 0, so nothing is drawn until ENTERING begins animating.
    val scale = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }

    // Stays null if no circle has activeId, which stops the entering effect and hides the centre
    // content.
    val activeCircle = remember(circles, activeId) {
        circles.firstOrNull { it.id == activeId }
    }

    val currentPhase = radarState.phase.value
    val radarColorResolved = colorOf(radarState.color.value)

    // ── 1) ENTERING — scale up until the screen is covered, then notify ─────
    LaunchedEffect(currentPhase, circles, activeCircle) {
        // Reads the live phase rather than the captured one, so a phase that has already moved on
        // does not restart the growth.
        if (radarState.phase.value != RadarAnimationState.ENTERING || activeCircle == null) return@LaunchedEffect

        scale.snapTo(0f)
        alpha.snapTo(1f)

        // Adds a 100 dp margin to the larger screen side. For example, a 400×800 dp screen at
        // density 1 gives max(500, 900) = 900 px.
        val activeCircleScreenRadius = with(density) {
            max(
                configuration.screenWidthDp.dp.toPx() + 100.dp.toPx(),
                configuration.screenHeightDp.dp.toPx() + 100.dp.toPx(),
            )
        }
        val baseRadiusPx: Float = with(density) { activeCircle.baseRadiusDp.toPx() }
        val offsetSize: Float = 1.3f
        // Guards against a zero radius. Tracing the example, a 60 dp circle gives 900 / 120 × 1.3
        // = 9.75.
        val targetScale: Float = if (baseRadiusPx > 0f) activeCircleScreenRadius / (baseRadiusPx * 2) * offsetSize else 1f

        // Runs in a child coroutine so the delay below runs alongside it. The duration equals the
        // delay, so FILLED is reported as the growth ends.
        launch { scale.animateTo(targetScale, tween(durationMillis = durationMs.value.toInt(), easing = LinearOutSlowInEasing)) }

        delay(durationMs.value)
        // Reports FILLED only if nothing changed the phase during the wait.
        if (radarState.phase.value == RadarAnimationState.ENTERING) {
            onPhaseChange(RadarAnimationState.FILLED)
        }
    }

    // ── 2) FILLED — clickable gate, then notify; FADING_OUT — fade away ─────
    LaunchedEffect(currentPhase) {
        if (radarState.phase.value == RadarAnimationState.FILLED) {
            clickable.value = true
            // Wait for user dismiss window before transitioning out
            val dismissDelay = radarState.delayMs.value
            // The dismiss window: a tap during this delay is handled by the clickable modifier
            // before the automatic transition happens.
            delay(dismissDelay)
            if (radarState.phase.value == RadarAnimationState.FILLED) {
                onPhaseChange(RadarAnimationState.FADING_OUT)
            }
        } else if (radarState.phase.value == RadarAnimationState.FADING_OUT) {
            // Runs the dismiss callback as the fade starts, whether the fade followed a tap or the
            // timeout.
            onClick()
            alpha.animateTo(
                targetValue = 0f,
                animationSpec = tween(700, easing = FastOutSlowInEasing)
            )
        }
    }

    // ── Render: Backdrop + circles + content ────────────────────────────────
    Box(
        modifier = modifier.fillMaxSize()
            .alpha(alpha.value)
            .clickable(enabled = clickable.value, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        // Translucent backdrop at 20% opacity of the primary colour, behind the circles.
        Box(
            modifier = Modifier.fillMaxSize()
                .alpha(0.2f)
                .background(AppTheme.colors.primary)
        )
        Canvas(modifier = Modifier.fillMaxSize()) {
            circles.sortedWith(
                RadarCircleComparator()
            ).forEachIndexed { index, circle ->
                val baseRadiusPx = circle.baseRadiusDp.toPx()
                val currentScale = scale.value
                // Opacity is taken from the reversed input list, not from the sorted circle. With
                // defaultCircles, the sorted radii are 180, 120, 60 and the reversed opacities are
                // 0.2, 0.4, 1, so the outer ring is faintest.
                val targetOpacity = circles.reversed()[index].targetOpacity

                // Skips drawing while the scale is still effectively zero after the snap.
                if (currentScale > 0.001f) {
                    drawCircle(
                        color = radarColorResolved,
                        radius = baseRadiusPx * currentScale,
                        center = center,
                        alpha = targetOpacity
                    )
                }
            }
        }

        // Shows the icon and label only once growth has started and the active circle is still in
        // the list.
        if (activeCircle != null && scale.value > 0.001f && circles.any { it.id == activeCircle.id }) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center)
            ) {
                Column {
                    // A negative resource id means no icon.
                    if (radarState.icon.value >= 0) {
                        Icon(
                            painter = painterResource(id = radarState.icon.value),
                            contentDescription = "V Icon",
                            modifier = Modifier
                                .size(64.dp)
                                .scale(min(scale.value, 1f))
                                .align(Alignment.CenterHorizontally),
                            tint = AppTheme.colors.primary
                        )
                    }
                    // The icon and text are scaled with the circles but capped at 1, so they never
                    // grow past their natural size.
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(24.dp)
                            .align(Alignment.CenterHorizontally)
                            .scale(min(scale.value, 1f)),
                        text = radarState.label.value.resolveText(),
                        color = AppTheme.colors.primary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title
                    )
                }
        }
        }
    }
}

/**
 * Hosts the animation for one radar state. Changing animationKey discards the remembered
 * Animatables and the click flag, so a fresh run starts from scale 0.
 */
@Composable
fun RadarRevealAnimation(radarState: RadarStatusData) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        key(radarState.animationKey.value) {
            // The circle with id 3 drives the fill. Phase reports are written straight into the
            // shared state, which re-triggers the effects, and the dismiss callback resets the
            // state and returns to IDLE.
            ExpandingCirclesAnimation(
                modifier = Modifier.fillMaxSize(),
                radarState = radarState,
                circles = radarState.circles,
                activeId = 3,
                onPhaseChange = { radarState.phase.value = it },
                onClick = {
                    radarState.onReset()
                    radarState.phase.value = RadarAnimationState.IDLE
                }
            )
        }
    }
}

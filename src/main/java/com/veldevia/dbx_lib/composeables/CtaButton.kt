package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.veldevia.dbx_lib.utils.asString
import androidx.compose.ui.unit.dp
import unnamed.AppTheme
import unnamed.colorOf

/**
 * A call-to-action button drawn from its state: its text on its style's colour, the countdown of
 * its progress filling it, and its callback on a tap while enabled; a Stroke button is outlined.
 * [onTextOverflow] is told when its text doesn't fit.
 */
@Composable
fun CtaButton(
    modifier: Modifier = Modifier,
    buttonData: CtaButtonState,
    onTextOverflow: () -> Unit = {},
) {
    val style = buttonData.ctaStyle
    val shape = RoundedCornerShape(style.radius.value)
    Box(
        modifier = modifier
            .heightIn(min = style.height.value)
            .clip(shape)
            .background(colorOf(style.color.value), shape)
            .then(if (buttonData.type.value == CtaButtonType.Stroke) Modifier.border(1.dp, AppTheme.colors.outline, shape) else Modifier)
            .semantics { role = Role.Button }
            .safeClickable { if (buttonData.isEnabled) buttonData.callback.value.invoke() },
        contentAlignment = Alignment.Center,
    ) {
        buttonData.ctaProgressState?.let { progress ->
            if (progress.isProgressing.value) {
                Box(
                    modifier = Modifier
                        .matchParentSize() // the button's height, not the height it may take
                        .wrapContentWidth(Alignment.Start)
                        .fillMaxWidth(progress.currentProgress.value.coerceIn(0f, 1f))
                        .background(colorOf(progress.progressColor.value)),
                )
            }
        }
        Text(
            text = buttonData.text.value.asString(),
            onTextLayout = { if (it.hasVisualOverflow) onTextOverflow() },
        )
    }
}

/*
 * Renders an error row made of a tinted exclamation icon and resolved text, and every value it
 * reads comes from an ErrorMessageState. The outer composable chooses how the row appears and
 * disappears. When alpha is disabled, the row enters and leaves through AnimatedVisibility.
 * Otherwise the inner row is always composed and its opacity follows the visible flag. An optional
 * 16dp spacer follows the row.
 */
package unnamed

import android.annotation.SuppressLint

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.veldevia.dbx_lib.utils.resolve
import com.veldevia.gettdesign.R as CoreR

@Composable
fun ErrorMessageRow(
    state: ErrorMessageState,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // With the alpha animation the row fades in place; otherwise it is shown and hidden as a whole
        if (!state.alphaEnabled().value) {
            // AnimatedVisibility takes the row out of layout once it is hidden, so the column
            // shrinks with it.
            AnimatedVisibility(visible = state.visible().value) {
                ErrorMessageRowInternal(state = state, modifier = modifier)
            }
        } else {
            // Here the row keeps its space even while invisible, because alpha changes only
            // drawing, not layout.
            ErrorMessageRowInternal(state = state, modifier = modifier)
        }
        // The spacer depends only on showSpacer, so it stays even while the row is hidden.
        if (state.showSpacer().value) {
            SettingsSpacer(modifier = Modifier.size(16.dp))
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
fun ErrorMessageRowInternal(
    state: ErrorMessageState,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The animation runs in both modes, but its value is used only when alpha is enabled. For
    // example, when visible turns false the row fades from 1 to 0 over 200 ms at a constant rate.
    val alpha by animateFloatAsState(
        targetValue = if (state.visible().value) 1f else 0f,
        animationSpec = tween(200, easing = LinearEasing)
    )

    Row(
        modifier = Modifier
            .alpha(if (state.alphaEnabled().value) alpha else 1f)
            .padding(start = 16.dp, end = 8.dp, top = 8.dp, bottom = 8.dp)
    ) {
        Image(
            modifier = Modifier
                .padding(end = 8.dp)
                .requiredSize(16.dp)
                .size(16.dp)
                .align(Alignment.CenterVertically),
            painter = painterResource(id = CoreR.drawable.ic_information_exclamation_mark_boxed),
            contentDescription = "error",
            colorFilter = ColorFilter.tint(AppTheme.colors.contentColor)
        )
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterVertically),
            text = state.text().value.resolve(context),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.body1
        )
    }
}

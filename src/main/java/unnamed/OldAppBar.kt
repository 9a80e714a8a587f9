/*
 * Draws a top bar: an outer Box holds a Row with a Material TopAppBar (title, optional back
 * button, caller actions) and, when requested, a text button at the end. A Switcher is then laid
 * over the centre of the Row while its state says it is visible. The caller's modifier, the
 * background colour and the status-bar padding go on the Row only.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.utils.text

@Composable
fun OldAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    backgroundColor: Color = AppTheme.colors.backgroundPrimary,
    elevation: Dp = 0.dp,
    backIcon: IconPainter = AppIcons.backArrow,
    actions: @Composable RowScope.() -> Unit = {},
    switcherState: SwitcherState = SwitcherState(),
    navigation: AppBarNavigation = AppBarNavigation.None,
    backDisabled: Boolean = false,
    onBackPressed: () -> Unit,
) {
    // Taken once per composition and used only to turn the text-button label into a string.
    val context = LocalContext.current
    // The Box gets a fresh Modifier, so the caller's modifier shapes only the Row. The Box lets
    // the Switcher be stacked on top of the Row.
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        // Padding comes before background, so backgroundColor fills only the area below the status
        // bar, not the status bar itself.
        Row(modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .statusBarsPadding()
            .background(backgroundColor)
            .align(Alignment.Center)) {
            // weight(1f) gives the TopAppBar all the width the end text button does not use.
            TopAppBar(
                title = {
                    Text(
                        text = title,
                        color = AppTheme.colors.contentPrimary,
                        style = AppTheme.typography.header1,
                    )
                },
                modifier = Modifier.weight(1f),
                navigationIcon = if (backDisabled) null else {
                    {
                        // Reached only when backDisabled is false; a tap calls onBackPressed.
                        IconButton(onClick = onBackPressed, enabled = !backDisabled) {
                            // The icon uses contentInverse, while the title uses contentPrimary.
                            Icon(
                                backIcon,
                                contentDescription = stringResource(id = R.string.redesign_accessibility_search_back),
                                tint = AppTheme.colors.contentInverse,
                            )
                        }
                    }
                },
                actions = actions,
                backgroundColor = backgroundColor,
                elevation = elevation,
            )
            // The smart cast exposes label, enabled and onClick; any other navigation value adds
            // nothing after the TopAppBar.
            if (navigation is AppBarNavigation.TextButton) {
                // When enabled is false, clicks are turned off and the colour changes from
                // contentCritical to contentSecondary.
                Text(
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically)
                        .padding(end = 16.dp)
                        .clickable(enabled = navigation.enabled.value, onClick = { navigation.onClick() }),
                    text = navigation.label.value.text(context),
                    style = AppTheme.typography.header1,
                    textAlign = TextAlign.Center,
                    color = if (navigation.enabled.value) {
                        AppTheme.colors.contentCritical
                    } else {
                        AppTheme.colors.contentSecondary
                    })
            }
        }
        // The Switcher is drawn after the Row, so it sits on top of it. It uses the same
        // status-bar padding, so it centres on the bar and not on the status bar.
        if (switcherState.visible.value) {
            Switcher(
                modifier = Modifier
                    .statusBarsPadding()
                    .align(Alignment.Center),
                switcherState = switcherState
            )
        }
    }
}

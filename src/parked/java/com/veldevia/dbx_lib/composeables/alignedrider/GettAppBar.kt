/*
 * Draws a top app bar whose content and look come from an AppBarState. AppBar reads the state's
 * visibility value and chooses one of three results: nothing at all, only a strip the height of
 * the status bar, or a column that holds that strip above the full bar. AppBarInternal builds the
 * bar itself. A Material3 TopAppBar holds the title, an optional back button and the icon actions,
 * and an optional text action follows it in the same row. When the indicator is visible, it is
 * drawn over the bar. StatusBarSpacer is used by both visible states, so the strip above the bar
 * is built the same way in each.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.currentStatusBarHeight
import com.veldevia.dbx_lib.composeables.scaledAlpha
import com.veldevia.dbx_lib.utils.parseSegment
import unnamed.AppBarIndicator
import unnamed.AppTheme
import unnamed.asColor
import unnamed.isRtl

/**
 * The isStatusBarVisible parameter does not control the status-bar strip, which follows
 * appBarState.withStatusBarPadding. Here it only reaches AppBarInternal, where it decides whether
 * the back icon is rotated.
 */
@Composable
fun AppBar(
    appBarState: AppBarState, statusBarColor: StatusBarColorType? = null, isStatusBarVisible: Boolean = false
) {
    val context = LocalContext.current
    val statusColor = appBarState.bgColorState.value.asColor()
    // With a fixed height the bar shrinks and fades together with the height scale
    val modifier = if (appBarState.height != null) {
        // Example: a fixed height of 56.dp with heightScale 0.5 gives a 28.dp bar.
        Modifier.fillMaxWidth()
            .height(appBarState.height * appBarState.heightScale.value)
            .alpha(scaledAlpha(0.75f, appBarState.heightScale.value))
    } else {
        // Without a fixed height, heightScale has no effect, so the bar neither shrinks nor fades.
        Modifier.wrapContentHeight()
    }

    when (appBarState.uiState.value) {
        // Nothing is emitted here, so no space is reserved for the status bar either.
        VisibilityState.GoneState -> {

        }

        // The height modifier is not used in this branch, so heightScale does not change this
        // strip.
        VisibilityState.OnlyStatusState -> {
            StatusBarSpacer(statusBarColor, appBarState.withStatusBarPadding)
        }

        VisibilityState.ShownState -> {
            // The fixed height covers the whole column, so the status-bar strip counts inside the
            // scaled height.
            Column(modifier = modifier.background(statusColor)) {
                StatusBarSpacer(statusBarColor, appBarState.withStatusBarPadding)
                AppBarInternal(context, appBarState, isStatusBarVisible)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBarInternal(
    context: Context, appBarState: AppBarState, isStatusBarVisible: Boolean
) {

    // Icons appear in list order, and each one uses its own tint and click handler.
    val actions: @Composable RowScope.() -> Unit = {
        for (action in appBarState.actions.value) {
            IconButton(onClick = { action.onClick() }) {
                Icon(
                    painter = painterResource(id = action.iconRes),
                    contentDescription = action.contentDescription,
                    tint = action.color.asColor()
                )
            }
        }
    }

    // A null here leaves TopAppBar with only an empty lambda, so no back button slot is drawn.
    val navigationIcon: (@Composable () -> Unit)? =
        if (appBarState.isBackDisabled.value) {
            null
        } else {
            {
                IconButton(
                    onClick = appBarState.navigationAction.value,
                    enabled = !appBarState.isBackDisabled.value
                ) {
                    // If backIcon is null, the auto-mirrored arrow is used instead.
                    val painter = appBarState.backIcon.value
                    // Rotated back arrow; the angle depends on the layout direction
                    val rotation = if (isStatusBarVisible) {
                        // With the default arrow, which is mirrored in RTL, both angles make it
                        // point downward.
                        when (isRtl()) {
                            true -> 90f
                            false -> 270f
                        }
                    } else 0f

                    Icon(
                        imageVector = painter ?: Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.redesign_accessibility_search_back),
                        tint = AppTheme.colors.iconColor,
                        modifier = Modifier.rotate(rotation)
                    )
                }
            }
        }

    val statusColor = appBarState.bgColorState.value.asColor()
    // The container color matches the Box and Row backgrounds, so all three layers show one color.
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = statusColor)

    Box(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().background(statusColor)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().background(statusColor)
                .align(Alignment.Center)
        ) {
            // The inset is zero because StatusBarSpacer already reserves the top space. The
            // default TopAppBar insets would add that space a second time.
            TopAppBar(
                title = {
                    val nativeText = appBarState.title.value
                    val value = nativeText.parseSegment(context)
                    Text(
                        text = value,
                        style = AppTheme.typography.titleStyle,
                        color = AppTheme.colors.titleColor
                    )
                },
                modifier = Modifier.weight(1f).shadow(appBarState.elevation.value),
                navigationIcon = navigationIcon ?: {},
                actions = actions,
                windowInsets = WindowInsets(0.dp),
                colors = colors
            )

            // Any textActionState other than TextAction draws nothing after the bar.
            val action = appBarState.textActionState.value
            if (action is TextActionState.TextAction) {
                val modifier = Modifier.wrapContentWidth()
                    .align(Alignment.CenterVertically)
                    .padding(end = 16.dp)
                    .clickable(enabled = action.isEnabled) { action.onClick() }
                val value = action.text.parseSegment(context)
                Text(
                    text = value,
                    modifier = modifier,
                    style = AppTheme.typography.titleStyle,
                    textAlign = TextAlign.Center,
                    color = if (action.isHighlighted) {
                        // Highlighting wins over the enabled check. A highlighted but disabled
                        // action keeps this color while its clicks are off.
                        Color(0xFF246EE6)
                    } else if (action.isEnabled) {
                        AppTheme.colors.actionColor
                    } else {
                        AppTheme.colors.disabledActionColor
                    }
                )
            }
        }

        // Being declared after the Row, the indicator is drawn on top of it, centered in the Box.
        if (appBarState.indicatorState.isVisible.value) {
            AppBarIndicator(Modifier.align(Alignment.Center), appBarState.indicatorState)
        }
    }
}

/**
 * In AppBar, the isStatusBarVisible parameter of this function receives
 * appBarState.withStatusBarPadding.
 */
@Composable
fun StatusBarSpacer(
    statusBarColor: StatusBarColorType?, isStatusBarVisible: Boolean
) {
    if (isStatusBarVisible) {
        // A zIndex of 100 raises the strip above its siblings in the same parent.
        val zIndexModifier = Modifier.zIndex(100f)
        val statusBarHeight = currentStatusBarHeight()
        Spacer(
            modifier = zIndexModifier
                .height(statusBarHeight)
                .fillMaxWidth()
                .background(statusBarColor?.get() ?: StatusBarColorType.WhiteColor.get())
        )
    }
}

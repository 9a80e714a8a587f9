/*
 * Compose building blocks for dialogs: title, subtitle, link, note, a padded surface container and
 * the call-to-action button area. Each NativeText input is turned into a string with
 * TextUtils.resolveText and the current Context before display, and colors and typography come
 * from AppTheme. DialogCtaButtons reads DialogCtaState to choose between a column and a row of
 * buttons. Each button click launches a write of true to the optional shared flag and then reports
 * which button was pressed through state.onButtonClick, true for primary and false for secondary.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.TextUtils
import kotlinx.coroutines.launch
import unnamed.AppTheme
import unnamed.DialogCtaState
import unnamed.DialogLinkState

/**
 * Renders a subtitle two ways depending on TextUtils.hasMarkers on the resolved text. With
 * markers, the text is parsed into a segment and shown annotated. Without markers, it is plain
 * text with no click handler, so onClick only fires in the marked case.
 */
@Composable
fun DialogSubTitle(
    modifier: Modifier = Modifier,
    subTitle: NativeText,
    textAlign: TextAlign? = null,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val res = TextUtils.resolveText(subTitle, context)
    if (TextUtils.hasMarkers(res)) {
        // The text contains a link: render it annotated and open the link on click
        val parsed = TextUtils.parseSegment(res)
        Text(
            text = parsed.toAnnotatedString(),
            modifier = modifier.fillMaxWidth().clickable {
                onClick()
                // The caller's onClick runs before the parsed link is opened with force set to
                // true.
                parsed.open(context, force = true)
            },
            color = AppTheme.colors.onSurface,
            textAlign = textAlign,
            style = AppTheme.typography.body
        )
    } else {
        // This branch resolves subTitle again instead of reusing res, with the same context and
        // input.
        Text(
            modifier = modifier.fillMaxWidth(),
            text = TextUtils.resolveText(subTitle, LocalContext.current),
            color = AppTheme.colors.onSurface,
            textAlign = textAlign,
            style = AppTheme.typography.body
        )
    }
}

@Composable
fun DialogTitle(modifier: Modifier = Modifier, title: NativeText, textAlign: TextAlign? = null) {
    Text(
        modifier = modifier.fillMaxWidth(),
        text = TextUtils.resolveText(title, LocalContext.current),
        color = AppTheme.colors.onSurface,
        textAlign = textAlign,
        style = AppTheme.typography.title
    )
}

/**
 * The click hands the resolved string, not the NativeText, to state.onClick.
 */
@Composable
fun DialogLink(modifier: Modifier = Modifier, state: DialogLinkState) {
    val localText = TextUtils.resolveText(state.link, LocalContext.current)
    Text(
        text = localText,
        modifier = modifier.fillMaxWidth().clickable { state.onClick(localText) },
        color = AppTheme.colors.primary,
        fontSize = 16.sp,
        style = AppTheme.typography.body
    )
}

/**
 * Takes a plain String, so nothing is resolved. The explicit 16.sp overrides the size from the
 * caption style.
 */
@Composable
fun DialogNote(note: String) {
    Text(
        text = note,
        modifier = Modifier.fillMaxWidth(),
        color = AppTheme.colors.onSurface,
        fontSize = 16.sp,
        style = AppTheme.typography.caption
    )
}

@Composable
fun DialogBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Background comes before padding in the chain, so the surface color also fills the
    // 16/24/16/16 dp padded margin.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize()
            .background(AppTheme.colors.surface)
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
    ) {
        content()
    }
}

/**
 * When flag is null, a click only calls state.onButtonClick.
 */
@Composable
fun DialogCtaButtons(modifier: Modifier = Modifier, state: DialogCtaState, flag: MutableState<Boolean>?) {
    val scope = rememberCoroutineScope()
    // Whether the buttons are laid out in a column instead of a row
    var isStacked by remember { mutableStateOf(state.stackButtons) }
    // The remember above keeps isStacked across recompositions, so a later change to
    // state.stackButtons does not reset it. Only the lambdas passed as CtaButton's third argument
    // below assign it.
    val primaryTextLocal = state.primaryText?.let { TextUtils.resolveText(it, LocalContext.current) }
    val secondaryTextLocal = state.secondaryText?.let { TextUtils.resolveText(it, LocalContext.current) }
    // The column checks only that the NativeText is non-null. The row checks that the resolved
    // text is non-empty.
    if (isStacked) {
        Column(modifier = modifier.fillMaxWidth().wrapContentHeight().padding(top = 8.dp)) {
            state.primaryText?.let {
                // The flag write is launched in the remembered scope, and onButtonClick is called
                // right after launching without waiting for it.
                CtaButton(
                    Modifier,
                    CtaButtonModel.create(CtaButtonType.Fill, it, onClick = {
                        scope.launch { flag?.value = true }
                        state.onButtonClick(true)
                    }),
                    { isStacked = state.secondaryText != null }
                )
                // This 12 dp gap follows the primary button even when there is no secondary.
                Spacer(Modifier.height(12.dp))
            }
            state.secondaryText?.let {
                if (state.showSecondaryAsText) {
                    // With a primary present, the gap above the text-style secondary totals 22 dp
                    // (12 + 10).
                    Spacer(Modifier.height(10.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth().clickable {
                            scope.launch { flag?.value = true }
                            state.onButtonClick(false)
                        },
                        text = TextUtils.resolveText(it, LocalContext.current),
                        style = AppTheme.typography.button,
                        color = AppTheme.colors.textButton,
                        textAlign = TextAlign.Center
                    )
                } else {
                    CtaButton(
                        Modifier,
                        CtaButtonModel.create(CtaButtonType.Stroke, it, onClick = {
                            scope.launch { flag?.value = true }
                            state.onButtonClick(false)
                        })
                    )
                }
            }
        }
    } else {
        // Secondary (Stroke) sits on the left and primary (Fill) on the right. Both have weight 1,
        // so they split the width equally, and a lone button takes the full width.
        Row(modifier = modifier.fillMaxWidth().wrapContentHeight().padding(top = 8.dp)) {
            if (!secondaryTextLocal.isNullOrEmpty()) {
                // secondaryText is non-null here, because secondaryTextLocal is only non-null when
                // it is.
                CtaButton(
                    Modifier.weight(1.0f),
                    CtaButtonModel.create(CtaButtonType.Stroke, state.secondaryText!!, onClick = {
                        scope.launch { flag?.value = true }
                        state.onButtonClick(false)
                    }),
                    { isStacked = !primaryTextLocal.isNullOrEmpty() }
                )
                // The 16 dp gap is added only when both buttons are shown.
                if (!primaryTextLocal.isNullOrEmpty()) {
                    Spacer(Modifier.width(16.dp))
                }
            }
            if (!primaryTextLocal.isNullOrEmpty()) {
                // Its lambda switches to stacked only when a secondary button also exists,
                // mirroring the one on the secondary button.
                CtaButton(
                    Modifier.weight(1.0f),
                    CtaButtonModel.create(CtaButtonType.Fill, state.primaryText!!, onClick = {
                        scope.launch { flag?.value = true }
                        state.onButtonClick(true)
                    }),
                    { isStacked = !secondaryTextLocal.isNullOrEmpty() }
                )
            }
        }
    }
}

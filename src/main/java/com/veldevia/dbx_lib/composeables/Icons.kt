/*
 * Composables that draw icons. FloatingCircleIcon draws a tappable round icon from a
 * FloatingCircleIconState. IconText renders an IconState as an image, an image with centered text
 * over it, or an empty box.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.resolveText
import unnamed.AppTheme
import unnamed.CornerShapes
import unnamed.FloatingCircleIconState
import unnamed.resolve

@Composable
fun FloatingCircleIcon(
    modifier: Modifier = Modifier,
    state: FloatingCircleIconState,
){
    val context = LocalContext.current
    // Size is applied first, so the shadow, background and click area all work at that size. The
    // shadow and background share the fifty-percent shape so that they line up.
    Box(
        modifier = modifier
            .size(state.size.value)
            .shapeShadow(CornerShapes.fiftyPercent, context, true)
            .background(
                color = state.backgroundColor.value.resolve(),
                shape = CornerShapes.fiftyPercent
            )
            .clickableWithLabel(
                onClick = {
                    state.onClick.value()
                }
            )

    ) {
        // The glyph stays at 24.dp whatever the circle's size, and it is centered and tinted. The
        // resolved text becomes its content description.
        Image(
            painter = painterResource(id = state.iconRes.value),
            contentDescription = state.text.value.resolveText(context),
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center),
            colorFilter = ColorFilter.tint(state.tint.value.resolve())
        )
    }
}

@Composable
fun IconText(
    state: IconState
) {
    val context = LocalContext.current
    // The outer box takes iconSize. For example, an ImageTextState is sized by its size field
    // (24.dp by default), and None yields a 0.dp box.
    Box(
        modifier = Modifier.size(state.iconSize),
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            is IconState.ResourceState -> {
                Image(
                    painter = painterResource(id = state.resourceId),
                    contentDescription = state.iconAccessibility,
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.Center)
                )
            }

            is IconState.ImageTextState -> {

                // Image and Text share one centered box, so the text is drawn on top of the image,
                // not beside it.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    Image(
                        painter = painterResource(id = state.resourceId),
                        contentDescription = state.iconAccessibility,
                        modifier = Modifier
                            .fillMaxHeight()
                            .align(Alignment.Center)
                    )
                    // Font padding is turned off so the glyphs themselves, without Android's extra
                    // ascent and descent space, get centered over the image.
                    Text(
                        text = state.text.resolveText(context),
                        style = AppTheme.typography.header3.copy(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),
                        color = state.textColor.resolve()
                    )
                }
            }

            // Nothing is drawn here, but the empty outer box is still laid out at 0.dp.
            IconState.None -> {
            }
        }
    }
}

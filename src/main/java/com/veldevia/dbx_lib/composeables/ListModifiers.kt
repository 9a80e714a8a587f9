package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

/**
 * A shadow of [elevation] under [shape] ([host] is the view or context drawing it); [clip] clips
 * the content to the shape too. No elevation, no shadow.
 */
fun Modifier.elevatedShadow(shape: Shape, host: Any?, clip: Boolean, elevation: Dp): Modifier =
    if (elevation.value > 0f) this.shadow(elevation, shape, clip) else this

/** The area of a row that holds its drag handle, named for accessibility. */
fun Modifier.dragHandleArea(): Modifier = this.semantics { contentDescription = "drag handle" }

/** An icon state's drawable at its size; None draws nothing. */
@Composable
fun IconSourceImage(icon: IconState) {
    val res = icon.drawableRes ?: return
    val description = when (icon) {
        is IconState.ResourceState -> icon.iconAccessibility
        is IconState.ImageTextState -> icon.iconAccessibility
        IconState.None -> null
    }
    Image(painter = painterResource(res), contentDescription = description, modifier = Modifier.size(icon.iconSize))
}

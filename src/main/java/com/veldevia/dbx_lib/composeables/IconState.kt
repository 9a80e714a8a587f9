/*
 * Describes which icon to draw: a drawable alone, a drawable with text laid over it, or nothing.
 * Each variant passes its own size up as iconSize, which IconText uses to size its box.
 */
package com.veldevia.dbx_lib.composeables

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState

sealed class IconState(val iconSize: Dp) {

    /**
     * This `when` has no else branch, so a new IconState subclass will not compile until it is
     * handled here. None maps to null because it has no drawable.
     */
    fun getIconResourceId(): Int?{
        return when(this){
            is ResourceState -> this.resourceId
            is ImageTextState -> this.resourceId
            None -> null
        }
    }

    data class ImageTextState(
        @DrawableRes val resourceId: Int,
        val fontRes : Int? = null,
        val text: NativeText,
        val iconAccessibility: String,
        val width : Dp = 24.dp,
        val height : Dp = 24.dp,
        val size : Dp = 24.dp,
        val textColor: GettColorAsState = GettColorAsState.TextPrimary
    ): IconState(size)

    data class ResourceState(
        @DrawableRes
        val resourceId: Int,
        val iconAccessibility: String,
        val size : Dp = 24.dp
    ): IconState(size)

    data object None: IconState(0.dp)

    /** The drawable, under the name the reorderable list reads; null for None. */
    val drawableRes: Int? get() = getIconResourceId()

}

package com.veldevia.dbx_lib.composeables

import com.veldevia.gettdesign.util.GettColorAsState

/** The tint of an icon on a button, by colour role. */
enum class ImageTint(val color: GettColorAsState) {
    IconInverse(GettColorAsState.TextInverse),
}

package com.veldevia.dbx_lib.composeables

/** How a call-to-action button is drawn: filled with its colour, or outlined. */
enum class CtaButtonType {
    Fill,
    Stroke,
}

package com.veldevia.gettdesign.theme

/**
 * The app's theme variants.
 */
enum class ThemeType {
    Light
}

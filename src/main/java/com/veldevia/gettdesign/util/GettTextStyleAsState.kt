package com.veldevia.gettdesign.util

/**
 * The design system's text style roles; each is resolved to a text style of the current theme.
 */
enum class GettTextStyleAsState {
    TitlePrimary,
    TitleSecondary,
    HeadingSecondary,
    SubtitlePrimary
}

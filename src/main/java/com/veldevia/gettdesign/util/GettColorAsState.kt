package com.veldevia.gettdesign.util

/**
 * The design system's colour roles; each is resolved to a colour of the current theme when drawn.
 */
enum class GettColorAsState {
    TextPrimary,
    IconPrimary,
    BackgroundBase,
    BackgroundInverse,
    BackgroundGroupedInverse,
    IconInteractive,
    IconDisabled,
    TextInverse,
    AlwaysWhite,
    ButtonPositiveMain,
    TextNegative,
    IconAccent,
    IconPositive,
    AlwaysGray,
    ButtonPrimaryMain,
    ButtonPrimaryHover
}

package unnamed

/** Sizes (dp) the design system's screens share. */
class AppSizes {
    /** Room left under a list so its last rows clear a bottom sheet. */
    val bottomSheetOffset = 24
}

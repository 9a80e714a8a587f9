package unnamed

/**
 * Pairs an offset callback from LayoutSize to LayoutOffset with an AnimSpec for that offset.
 */
data class Slide(
    val slideOffset: Callback<LayoutSize, LayoutOffset>,
    val animationSpec: AnimSpec<LayoutOffset>
)

package unnamed

/**
 * What each help-center row shows and does, one presenter per row kind.
 */
class HelpCenterListPresenters {

    /** A list's header: its title, the line under it and, with a back arrow, where that leads. */
    class HeaderPresenter(
        val title: String,
        val subTitle: String,
        val onRootClick: (() -> Unit)? = null,
        val resourceFetcher: ResourceFetcher
    )

    /** A subcategory row in a category's list. */
    class FooterPresenter(
        val title: String,
        val onItemClick: () -> Unit,
        val resourceFetcher: ResourceFetcher
    )

    /** A question row in a subcategory's list. */
    class SectionPresenter(
        val title: String,
        val onItemClick: () -> Unit,
        val resourceFetcher: ResourceFetcher
    )

    /** A category row in the top-level list. */
    class ItemPresenter(
        val title: String,
        val onItemClick: () -> Unit,
        val resourceFetcher: ResourceFetcher
    )
}

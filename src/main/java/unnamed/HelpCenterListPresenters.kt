package unnamed

/**
 * What each help-center row shows and does, one presenter per row kind.
 */
class HelpCenterListPresenters {

    class HeaderPresenter

    class FooterPresenter

    class SectionPresenter

    class ItemPresenter
}

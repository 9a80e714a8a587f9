package unnamed

import androidx.fragment.app.Fragment

/**
 * The busy screen's pager of pages, as its presenter sets it up.
 */
interface BusyContainerView {
    val isReadyToShow: Boolean

    fun setupViewPager(fragmentList: ArrayList<Fragment>)

    fun addPageChangeListener()

    fun setupTabs()
}

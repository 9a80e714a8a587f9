package com.veldevia.dbx_lib.features.busy_screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.veldevia.dbx_lib.features.busy_screens.daily_earnings.BusyDailyEarningsFragment
import unnamed.BusyContainerView
import unnamed.BusyPageCallback

/**
 * The busy screen's pages in BusyContainerFragment's pager, with its tabs: today's earnings. The
 * page the driver selected is kept across recreation.
 */
class BusyPagesPresenter : BusyPageCallback {
    private var view: BusyContainerView? = null
    private var selectedPage = 0

    override fun onCreate(savedInstanceState: Bundle?, view: BusyContainerView) {
        this.view = view
        selectedPage = savedInstanceState?.getInt(KEY_SELECTED_PAGE) ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_PAGE, selectedPage)
    }

    override fun onViewCreated(isFirstCreation: Boolean) {
        val view = view ?: return
        view.setupViewPager(arrayListOf<Fragment>(BusyDailyEarningsFragment.newInstance()))
        view.addPageChangeListener()
        view.setupTabs()
    }

    override fun onPageSelected(position: Int) {
        selectedPage = position
    }

    private companion object {
        const val KEY_SELECTED_PAGE = "busy_selected_page"
    }
}

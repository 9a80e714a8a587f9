package com.veldevia.dbx_lib.features.busy_screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.veldevia.dbx_lib.features.busy_screens.busy_passenger_promotion.BusyPassengerPromotionFragment
import com.veldevia.dbx_lib.features.busy_screens.daily_earnings.BusyDailyEarningsFragment
import com.veldevia.dbx_lib.model.DataManager
import unnamed.BusyContainerView
import unnamed.BusyPageCallback

/**
 * The busy screen's pages in BusyContainerFragment's pager, with its tabs: today's earnings, then the passenger
 * promotion where the system settings' invitation shows it. The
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
        val pages = arrayListOf<Fragment>(BusyDailyEarningsFragment.newInstance())
        if (DataManager.getInstance().systemSetting.invitation.isShowPassengerPromotionScreen) {
            pages.add(BusyPassengerPromotionFragment.newInstance())
        }
        view.setupViewPager(pages)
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

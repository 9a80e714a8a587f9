/*
 * Shows a tabbed pager of dates and keeps it in step with a schedule view model and a shifts view
 * model. onCreateActivity inflates the views, wires the pager and tabs, then starts observing.
 * When the list of dates arrives, a new adapter is built and a date is selected, and each later
 * change of the selected date moves the pager and redraws the tabs. Pages the user picks flow back
 * into the selected date and are reported to the shifts view model, tagged as a swipe or a click.
 */
package com.torvero.delivery.sideMenu.supplyPool.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.veldevia.dbx.android.activities.AppBaseActivity
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivitySupplyPoolBinding
import unnamed.DatePagerAdapter
import unnamed.ScheduleViewModel
import unnamed.ScheduleViewModelImpl
import unnamed.ShiftsViewModel

/**
 * Supply Pool screen: one tab and page per available date.
 */
class SupplyPoolActivity : AppBaseActivity() {
    /**
     * Set in onCreateActivity before any observer or listener can touch the views.
     */
    private lateinit var binding: ActivitySupplyPoolBinding
    private val shiftsViewModel: ShiftsViewModel by inject()
    /**
     * Tied to this activity through Koin's viewModel delegate, while shiftsViewModel is a plain
     * injection.
     */
    private val viewModel: ScheduleViewModel by viewModel<ScheduleViewModelImpl>()
    private lateinit var adapter: DatePagerAdapter

    companion object {
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, SupplyPoolActivity::class.java)
        }
    }


    private fun observeViewModel() {
        viewModel.availableDates.observe(this) { dates ->
            if (dates != null) populateDates(dates)
        }
        viewModel.selectedDate.observe(this) { date ->
            if (date != null) selectDate(date)
        }
    }

    private fun populateDates(dates: List<Date>) {
        binding.progressBar.visibility = View.GONE

        adapter = DatePagerAdapter(supportFragmentManager, dates)
        binding.viewPager.adapter = adapter

        // Keeps a date the view model already holds, else falls back to the first date in the
        // list.
        val current = viewModel.selectedDate.value ?: dates[0]
        selectDate(current)

        shiftsViewModel.onDatesShown(current)
    }

    private fun selectDate(date: Date) {
        adapter.setSelectedDate(date)
        binding.viewPager.currentItem = adapter.positionOf(date)
        // Each tab's custom view is cleared and rebuilt after setSelectedDate, so every tab
        // reflects the new selection.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)!!
            tab.customView = null
            tab.customView = adapter.getTabView(i, binding.tabLayout)
        }
    }

    private fun setupPager() {
        setBackEnabled(viewModel.showsTabs, true)

        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Becomes swipe when a drag starts and returns to click when the pager goes idle. A
            // page reached by dragging therefore reports swipe, and a tab tap, which never drags,
            // reports click.
            var source = "click"

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> source = "click"
                    ViewPager.SCROLL_STATE_DRAGGING -> source = "swipe"
                }
            }

            override fun onPageSelected(position: Int) {
                val date = adapter.getDateAt(position)
                if (date != null) {
                    // Writing here also notifies the selectedDate observer, which runs selectDate
                    // for this date.
                    viewModel.selectedDate.value = date
                    shiftsViewModel.onDateSelected(date, source)
                }
            }
        })

        // The tabs follow whichever adapter the pager holds, so they fill in once populateDates
        // sets one.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }


    override fun onCreateActivity(savedInstanceState: Bundle?) {
        binding = ActivitySupplyPoolBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pager listener and tab link are set up before observing, so they exist when the first
        // dates reach populateDates.
        setupPager()
        observeViewModel()
    }
}

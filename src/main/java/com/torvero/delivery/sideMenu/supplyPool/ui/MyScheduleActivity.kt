/*
 * Shows the courier's schedule. On creation it tells the shifts view model the schedule was
 * opened, then renders each state from the schedule view model either as one list of day headers
 * and their visible jobs, or as an empty state whose button leads to the supply pool. Tapping a
 * job opens its details or break dialog and reports the job id.
 */
package com.torvero.delivery.sideMenu.supplyPool.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.activities.AppBaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityMyScheduleBinding
import unnamed.JobBreakDialog
import unnamed.JobBreakItem
import unnamed.JobDetailsDialog
import unnamed.JobDetailsItem
import unnamed.JobItemData
import unnamed.ScheduleAdapter
import unnamed.ScheduleAdapter.ScheduleAdapterListener
import unnamed.ScheduleState
import unnamed.ScheduleViewModel
import unnamed.ScheduleViewModelImpl
import unnamed.ShiftsViewModel

class MyScheduleActivity : AppBaseActivity(), ScheduleAdapterListener {
    companion object {
        fun createIntent(activity: Activity): Intent =
            Intent(activity, MyScheduleActivity::class.java)
    }

    lateinit var binding: ActivityMyScheduleBinding
    private val shiftsViewModel: ShiftsViewModel by inject()
    /**
     * Activity-scoped view model from the ScheduleViewModelImpl binding; it supplies both the
     * schedule states and the empty-state texts.
     */
    private val scheduleViewModel: ScheduleViewModel by viewModel<ScheduleViewModelImpl>()

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        binding = ActivityMyScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        shiftsViewModel.onScheduleOpened()
        observeBaseState(scheduleViewModel.baseState, true)

        observeSchedule()
    }

    override fun onJobItemClick(jobItemData: JobItemData) {
        // The dialog is chosen by the item's concrete type, but the click is reported for every
        // item, even one that matches neither branch.
        when (jobItemData) {
            is JobDetailsItem -> JobDetailsDialog.newInstance(jobItemData)
                .show(supportFragmentManager, JobDetailsDialog.TAG)
            is JobBreakItem -> JobBreakDialog.newInstance(jobItemData)
                .show(supportFragmentManager, JobBreakDialog.TAG)
        }

        shiftsViewModel.onJobItemClicked(jobItemData.id)
    }

    private fun observeSchedule() {
        scheduleViewModel
            .scheduleState
            .observe(this) { state ->
                if (null != state) {
                    handleState(state)
                }
            }
    }

    private fun handleState(state: ScheduleState) {
        binding.progressBar.visibility = View.GONE
        // Hidden jobs are removed first so that a day whose jobs are all hidden drops out on the
        // next step; days with 2, 0 and 1 visible jobs leave two days.
        val mappedDays = state.days.map { day ->
            day.copy(jobs = day.jobs.filter { it.isVisible })
        }
        val nonEmptyDays = mappedDays.filter { it.jobs.isNotEmpty() }
        if (nonEmptyDays.isEmpty()) {
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.scheduleList.visibility = View.GONE
            // The pair's first value fills the title and its second fills the button label.
            scheduleViewModel.emptyScheduleTexts.let { detailsText ->
                binding.emptyStateTitle.text = detailsText.first
                binding.emptyStateButton.text = detailsText.second

                fun onSupplyPoolClick(view: View) {
                    shiftsViewModel.onSupplyPoolClicked()
                    startActivity(SupplyPoolActivity.createIntent(this))
                    // Calling finish closes this screen, so backing out of the supply pool does
                    // not return to the empty schedule.
                    finish()
                }

                binding.emptyStateButton.setOnClickListener(::onSupplyPoolClick)
            }
        } else {
            binding.scheduleList.visibility = View.VISIBLE
            binding.emptyStateLayout.visibility = View.GONE
            // Each day contributes its header followed by its jobs
            val items = nonEmptyDays
                .flatMap { listOf(it.header) + it.jobs }
            // For two days with 2 and 1 visible jobs the list holds 5 items; a new adapter and
            // layout manager replace the old ones on every state.
            val adapter = ScheduleAdapter(items, this)
            binding.scheduleList.layoutManager = LinearLayoutManager(this)
            binding.scheduleList.adapter = adapter
        }
    }
}

/*
 * Shows a list of statistics rows and acts as the view side of the injected StatsPresenter. It
 * attaches itself to the presenter in onCreate and detaches in onDestroy. Between those calls the
 * presenter calls back through StatsView to show rows or dialogs, or to open help, statistics and
 * feedback screens. Dialog results come back through onDialogResult and are passed on to the
 * presenter.
 */
package com.veldevia.dbx_lib.features.driver_stats.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.activities.StatisticsContainerActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType
import com.veldevia.dbx_lib.features.driver_stats.feedback.FeedbackActivity
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import org.koin.android.ext.android.inject
import unnamed.DbxBaseFragment
import unnamed.FragmentStatsBinding
import unnamed.StatisticsAdapter
import unnamed.StatisticsRow
import unnamed.StatsPresenter
import unnamed.StatsView

internal class StatsFragment : DbxBaseFragment(), StatsView {
    private val viewModelLazy by inject<StatsPresenter>()
    private var adapter: StatisticsAdapter? = null

    private val binding
        get() = viewBinding as FragmentStatsBinding

    private val viewModel
        get() = viewModelLazy

    /**
     * The base class handles the result first, then the presenter decides what the request code
     * means.
     */
    override fun onDialogResult(requestCode: Int?) {
        super.onDialogResult(requestCode)
        viewModel.onDialogResult(requestCode)
    }

    override fun showDialog(
        title: String,
        message: String,
        negativeButton: String?,
        positiveButton: String,
        requestCode: Int
    ) {
        // The requestCode travels with the dialog and returns through onDialogResult, which lets
        // the presenter match a result to the dialog it asked for.
        showDbxDialog(
            DBXDialogItem(
                title, message,
                positiveButton,
                negativeButton,
                false,
                requestCode
            )
        )
    }

    override fun openHelpCenter(key: String) {
        // The context is null once the fragment is detached, and then no screen is opened;
        // openStatistics and openFeedback follow the same rule.
        context?.let {
            startActivity(HelpCenterActivity.getIntent(it, key))
        }
    }

    override fun openStatistics(type: StatisticsType) {
        context?.let {
            startActivity(StatisticsContainerActivity.createIntent(it, type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The second argument tells the presenter whether the fragment is being recreated from
        // saved state.
        viewModel.attach(this, savedInstanceState != null)
    }

    /**
     * Reads binding, which exists only after onCreateView has run. Each call builds a new layout
     * manager and adapter, so the list is replaced as a whole rather than updated in place.
     */
    private fun setupList(items: List<StatisticsRow>) {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = StatisticsAdapter(items)
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // viewBinding is the base-class field that the binding getter casts back to
        // FragmentStatsBinding.
        viewBinding = FragmentStatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detach()
    }

    override fun showStats(list: List<StatisticsRow>) {
        // runOnUiThread lets the presenter deliver rows from any thread. If no activity is
        // attached, the rows are dropped.
        activity?.runOnUiThread {
            setupList(list)
        }
    }

    override fun openFeedback() {
        context?.let {
            startActivity(FeedbackActivity.getIntent(it))
        }
    }
}

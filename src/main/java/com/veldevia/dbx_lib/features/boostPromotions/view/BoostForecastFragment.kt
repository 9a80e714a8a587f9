/*
 * Shows a list of boost forecasts and passes the user's choices to a view model scoped to the
 * activity. onViewCreated builds the adapter, and onActivityCreated runs after it to restore the
 * last chosen index and start observing. Each forecast update replaces the list and reselects that
 * index. The index is saved with the instance state, while a scroll listener and the peak-info
 * callback report scroll position to the view model.
 */
package com.veldevia.dbx_lib.features.boostPromotions.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import unnamed.BaseFragment
import unnamed.BoostForecastAdapter
import unnamed.Boost
import unnamed.ForecastBoostListItem
import unnamed.ForecastBoostsViewModel
import unnamed.FragmentBoostPromotionsForecastBinding
import unnamed.AppLogger
import unnamed.MapScreenView

class BoostForecastFragment : BaseFragment() {
    companion object {
        private const val KEY_LAST_SELECTED_INDEX = "KEY_LAST_SELECTED_INDEX"
    }
    /**
     * ForecastBoostsViewModel is resolved from the activity, so it is shared with other fragments
     * of that activity.
     */
    private val viewModel: MapScreenView by activityViewModel<ForecastBoostsViewModel>()
    /**
     * Running total of vertical scroll in pixels. It is never reset and goes down again when
     * scrolling up.
     */
    private var scrollOffset = 0
    private var lastSelectedIndex = 0
    private lateinit var forecastBoostsAdapter: BoostForecastAdapter

    /**
     * Valid only after onCreateView has set the binding.
     */
    private val binding get() = getViewBinding() as FragmentBoostPromotionsForecastBinding
    private fun setupRecyclerView() = with(binding.forecastRecyclerView) {
        layoutManager = LinearLayoutManager(context)

        forecastBoostsAdapter = BoostForecastAdapter(
            onBoostSelected = ::onBoostSelected,
            onPeakInfoRequested = ::onPeakInfoRequested
        )

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollOffset += dy

                // This fires on every scroll event once the total passes 100. For example, scrolls
                // of 60 and then 50 give 110 and report false.
                if(scrollOffset > 100) viewModel.setScrolledToBottom(false)
            }
        })

        adapter = forecastBoostsAdapter
    }

    private fun observeForecast() {
        AppLogger.log("initObservations")
        viewModel.observeItems(this, ::onForecastReceived)
    }

    /**
     * The index is stored so the next forecast update and any restored state select the same
     * boost.
     */
    private fun onBoostSelected(boost: Boost, index: Int, applyImmediately: Boolean) {
        lastSelectedIndex = index

        if(applyImmediately) {
            viewModel.applyBoost(boost)
        } else {
            viewModel.selectBoost(boost)
        }
    }

    private fun onPeakInfoRequested() {
        viewModel.setScrolledToBottom(true)
    }

    /**
     * The lateinit adapter already exists because observation starts after onViewCreated.
     */
    private fun onForecastReceived(forecast: List<ForecastBoostListItem>) {
        AppLogger.log("Received forecast. Count = ${forecast.size}")
        binding.loadingView.isVisible = false
        binding.forecastRecyclerView.isVisible = true
        forecastBoostsAdapter.setItems(forecast)

        //Default selection should always be last selected boost
        forecastBoostsAdapter.setSelection(lastSelectedIndex,
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restored before observeForecast so the first forecast selects the saved index. The
        // fallback keeps the current value when there is no saved state.
        lastSelectedIndex = savedInstanceState?.getInt(KEY_LAST_SELECTED_INDEX, lastSelectedIndex) ?: lastSelectedIndex
        observeForecast()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setViewBinding(FragmentBoostPromotionsForecastBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The value is read back in onActivityCreated.
        outState.putInt(KEY_LAST_SELECTED_INDEX, lastSelectedIndex)

        super.onSaveInstanceState(outState)
    }
}

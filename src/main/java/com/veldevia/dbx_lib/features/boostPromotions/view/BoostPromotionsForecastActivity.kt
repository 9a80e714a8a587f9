/*
 * Hosts the boost forecast screen: a forecast fragment sits in one container, and a zones map
 * fragment can be pushed into another under a tag and a back-stack entry. Events flow from the
 * view model's observable streams into handler methods. These finish the screen, open the map,
 * show messages, dialogs or an empty-state text, or launch the help center. hasForecastTabs is set
 * once from the inflated layout and decides whether back and home close the whole screen or only
 * pop the map. Whenever the map's presence may change, the activity reports it through
 * setProgressVisible.
 */
package com.veldevia.dbx_lib.features.boostPromotions.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityBoostPromotionsForecastBinding
import unnamed.DbxBaseActivity
import unnamed.ForecastBoostsViewModel
import unnamed.AppLogger
import unnamed.MapScreenView
import unnamed.MessageEvent

class BoostPromotionsForecastActivity : DbxBaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            AppLogger.debug("createIntent")
            return Intent(context, BoostPromotionsForecastActivity::class.java)
        }
    }

    /**
     * Typed as MapScreenView but backed by a ForecastBoostsViewModel, which the cast for
     * observeState relies on; the map fragment gets this same instance through Koin's
     * activityViewModel.
     */
    val viewModel: MapScreenView by viewModel<ForecastBoostsViewModel>()
    private lateinit var binding: ActivityBoostPromotionsForecastBinding

    /**
     * True only when the layout has a boostsForecastTabs view; then the view model runs in
     * dual-pane mode, and back or home finish the activity instead of popping the map.
     */
    private var hasForecastTabs: Boolean = false

    private fun initObservations() {
        AppLogger.debug("initObservations")

        viewModel.getCloseScreen().observe(this) {
            handleCloseEvent(it)
        }

        viewModel.observeRefresh(this) {
            handleShowZonesEvent(it)
        }

        viewModel.observeMessage(this) {
            handleShowMessage(it)
        }

        viewModel.observeSubtitle(this) {
            handleHelpCenterEvent(it)
        }

        viewModel.observeTitle(this) {
            handleEmptyMessage(it)
        }

        viewModel.observeDialogItems(this) {
            handleLoadError(it)
        }

        // The title the view model gives the screen: the minimum fare's name, or the boost picked.
        (viewModel as ForecastBoostsViewModel).observeState(this) { title = it.title }
    }

    private fun handleCloseEvent(it: Unit) {
        AppLogger.info("Close activity event")

        finish()
    }

    private fun handleShowZonesEvent(it: Unit) {
        AppLogger.debug("Show zones screen event")

        // Keeps a repeated event from stacking a second map fragment and a second back-stack
        // entry.
        if (!isZonesFragmentShown()) {
            showZonesFragment()
        }
    }

    private fun handleShowMessage(it: MessageEvent) {
        showMessage(it.text, it.title)
    }

    private fun handleHelpCenterEvent(it: String) {
        AppLogger.debug("Launch help center")
        launchHelpCenter(it)
    }

    private fun handleEmptyMessage(it: String) {
        AppLogger.debug("Empty forecasts message: $it")
        // An empty string hides the whole empty-state container and any other text shows it.
        binding.layoutEmptyForecasts.emptyForecastsContainer.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        binding.layoutEmptyForecasts.tvEmptyForecastsMessage.text = it
    }

    private fun handleLoadError(it: DBXDialogItem) {
        AppLogger.info("Error loading forecast")
        showDialog(it)
    }

    private fun launchHelpCenter(type: String) {
        startActivity(HelpCenterActivity.newIntent(this, type))
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
    }

    override fun onPositiveButtonClick(requestCode: Int?) {
        // A null request code is treated as 0; the base handling runs only when the view model
        // reports the code as not enabled, so an enabled code is consumed here.
        if (!viewModel.isEnabled(requestCode ?: 0)) {
            super.onPositiveButtonClick(requestCode)
        }
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        super.onCreateActivity(savedInstanceState)

        binding = ActivityBoostPromotionsForecastBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read from the inflated layout, so this must run after setContentView.
        hasForecastTabs = findViewById<View>(R.id.boostsForecastTabs) != null

        viewModel.setDualPaneMode(hasForecastTabs)
        // Reports whether a map fragment already exists, such as one restored after recreation.
        viewModel.setProgressVisible(isZonesFragmentShown())

        // On recreation the fragment manager restores the forecast fragment itself, and replacing
        // it again would drop that restored instance.
        if (savedInstanceState == null) {
            showForecastFragment()
        }

        initObservations()
    }


    fun closeZonesFragment() {
        AppLogger.info("Closing zones fragment")
        // Popping by name with POP_BACK_STACK_INCLUSIVE removes the zones entry and every entry
        // added after it.
        supportFragmentManager?.popBackStack(BoostZonesMapFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        viewModel.setProgressVisible(false)
    }

    fun isZonesFragmentShown(): Boolean {
        // Looks up by tag, so it also finds a fragment the fragment manager restored after
        // recreation.
        return supportFragmentManager?.findFragmentByTag(BoostZonesMapFragment.TAG) != null
    }

    fun showForecastFragment() {
        AppLogger.info("Showing Forecast fragment")

        supportFragmentManager.beginTransaction()
            .replace(R.id.boostsForecastContainer, BoostForecastFragment(), "BoostForecastFragment")
            .commit()
    }

    fun showZonesFragment() {
        AppLogger.info("Showing Zones fragment")

        // Added under TAG so that back or closeZonesFragment can pop it; progress is set right
        // after commit because commit is asynchronous and isZonesFragmentShown may not see the
        // fragment yet.
        supportFragmentManager.beginTransaction()
            .replace(R.id.boostsZonesContainer, BoostZonesMapFragment(), BoostZonesMapFragment.TAG)
            .addToBackStack(BoostZonesMapFragment.TAG)
            .commit()
        viewModel.setProgressVisible(true)
    }

    override fun onBackPressed() {
        // In dual-pane mode back always leaves the screen; otherwise isReady is called before the
        // default handling pops the map or finishes.
        if (hasForecastTabs) {
            finish()
        } else {
            viewModel.isReady()
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only when the help center is enabled, and returning true still
        // shows whatever menu results.
        if (systemSettings.isHelpCenterEnabled) {
            menuInflater.inflate(R.menu.forecast_boost_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home steps back to the forecast only when the map is stacked in single-pane
                // mode; in every other case it closes the screen.
                if (!hasForecastTabs && isZonesFragmentShown()) {
                    closeZonesFragment()
                    viewModel.onHomeButtonClick()
                } else {
                    finish()
                }
                return true
            }

            R.id.btn_menu_item_help_center -> {
                // The help item hands the request to the view model; the help center itself opens
                // only from handleHelpCenterEvent.
                viewModel.showDetails()
                return true
            }
        }

        AppLogger.debug("onOptionsItemSelected closing activity")

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the progress flag, since the back stack may have changed while the activity was
        // paused.
        viewModel.setProgressVisible(isZonesFragmentShown())
    }
}

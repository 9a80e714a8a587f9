/*
 * Runs the help center screen. It reads the item key from the launching intent and passes it, with
 * the current order id, to the view model. It then reacts to the view model's streams: titles
 * restyle the toolbar, action labels push a list fragment, categories push a question fragment,
 * and loading flags show or hide a progress dialog. Each pushed fragment goes into the same
 * container and onto the back stack, so back steps through them until only the first is left, and
 * then the activity closes.
 */
package com.veldevia.dbx_lib.features.helpcenter.container_activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.helpcenter.lists.HelpCenterListFragment
import com.veldevia.dbx_lib.features.helpcenter.question.HelpCenterQuestionFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.HelpCenterPresenter
import unnamed.HelpCenterActivityViewModel
import unnamed.TripActivity
import unnamed.commit

internal class HelpCenterActivity : TripActivity() {

    /**
     * The property is typed as the HelpCenterPresenter contract, while Koin builds it as
     * HelpCenterActivityViewModel.
     */
    private val viewModel: HelpCenterPresenter by viewModel<HelpCenterActivityViewModel>()

    /**
     * Null when the ride status, its order or the order id is missing; otherwise the id in string
     * form, read fresh on each access.
     */
    private val currentOrderId: String? get() = rideStatus?.order?.id?.toString()

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)

        setContentView(R.layout.activity_help_center)

        // The observers are registered before onInitialize, so the screen is set up to react to
        // whatever initialization emits.
        observeTitle()
        observeListNavigation()
        observeQuestionNavigation()
        observeLoading()

        // The launching intent must carry an "ItemKey" String, as newIntent puts it; otherwise
        // this non-null cast throws.
        val itemKey = this.intent.extras?.get("ItemKey") as String

        // The first argument is true only when the activity is being recreated from saved state.
        viewModel.onInitialize(savedInstanceState != null, itemKey, currentOrderId)
    }

    private fun observeListNavigation() = viewModel.observeActionLabel(this) {
        // The emitted label becomes the list fragment's item key.
        val fragment = HelpCenterListFragment.newInstance(it, currentOrderId)
        commit(
            containerViewId = R.id.helpCenterContainer,
            fragmentToAttach = fragment,
            addToBackStack = true,
            enterAnimation = R.anim.fade_in_short,
            exitAnimation = R.anim.fade_out_short
        )
    }

    private fun observeQuestionNavigation() = viewModel.observeCategory(this) {
        val fragment = HelpCenterQuestionFragment.create(it)
        commit(
            containerViewId = R.id.helpCenterContainer,
            fragmentToAttach = fragment,
            addToBackStack = true,
            enterAnimation = R.anim.fade_in_short,
            exitAnimation = R.anim.fade_out_short
        )
    }

    private fun observeLoading() = viewModel.observeLoading(this) {
        if (it) {
            showProgress(viewModel.loadingText, 0)
        } else {
            hideProgressDialog()
        }
    }

    private fun observeTitle() = viewModel.observeTitle(this) {
        title = it
        setupToolbarWithCurrentTitle(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_toolbar)
    }

    override fun finish() {
        super.finish()
        // This applies to every close, including back and the toolbar close icon, so the screen
        // slides down instead of using the default transition.
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom)
    }

    override fun onBackPressed() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // One entry means only the first fragment is left; popping it would leave an empty
        // container, so the view model is told and the activity closes.
        if (backStackEntryCount == 1) {
            viewModel.onBackPressed()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar close icon notifies the view model, then still falls through to the default
        // handling.
        if (item.itemId == android.R.id.home) {
            viewModel.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, keyItem: String): Intent {
            val intent = Intent(context, HelpCenterActivity::class.java)
            intent.putExtra("ItemKey", keyItem)
            return intent
        }

        /** The help center opened at the item of the key, as the stats screen opens it. */
        @JvmStatic
        fun getIntent(context: Context, keyItem: String): Intent = newIntent(context, keyItem)
    }

}

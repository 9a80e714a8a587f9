/*
 * Hosts the conditional promotions screen, where a Compose entry wraps a view-binding layout and
 * the layout's container holds one fragment at a time. Companion factories build intents for a
 * plain launch, a launch carrying a promotion, or a new-task clear-top launch. On a fresh start, a
 * promotion extra is handed to the view model and back stack use for details is turned off;
 * without the extra, the new-promotions fragment is shown. Observers registered after inflation
 * turn view model events into fragment swaps or launches of other activities.
 */
package com.veldevia.dbx_lib.features.cbp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.fragment.app.Fragment
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.databinding.ActivityCbpBinding
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.features.boostPromotions.view.BoostPromotionsForecastActivity
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.fragments.CBPNewPromotionsFragment
import com.veldevia.dbx_lib.features.cbp.view.fragments.PastPromotionsFragment
import com.veldevia.dbx_lib.features.cbp.view.fragments.PromotionDetailsFragment
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import kotlin.reflect.KClass
import unnamed.BrazeTracker
import unnamed.CbpPromotionsViewModel
import unnamed.AppLogger

class CBPActivity : BaseViewModelActivity<CbpPromotionsViewModel>() {

    override fun getViewModelClass(): KClass<CbpPromotionsViewModel> = CbpPromotionsViewModel::class

    companion object IntentFactory {
        /**
         * buildIntent and createIntent both return newIntent's plain intent, which has no extras
         * or flags.
         */
        @JvmStatic
        fun buildIntent(context: Context): Intent = newIntent(context)

        @JvmStatic
        fun createIntent(context: Context): Intent = newIntent(context)

        /**
         * For the celebration notification, which starts the screen from outside any activity.
         */
        @JvmStatic
        fun createCbpIntent(context: Context): Intent = newClearTopIntent(context)

        /**
         * The promotion goes under "EXTRA_PROMOTION", the same key getPromotionExtra reads back.
         */
        @JvmStatic
        fun createDetailsIntent(context: Context, promotion: ConditionalPromotion): Intent =
            newIntentWithPromotion(context, promotion)

        @JvmStatic
        fun newIntent(context: Context): Intent {
            AppLogger.log("createIntent")
            return Intent(context, CBPActivity::class.java)
        }

        @JvmStatic
        fun newIntentWithPromotion(context: Context, promotion : ConditionalPromotion): Intent {
            val intent = Intent(context, CBPActivity::class.java)
            intent.putExtra("EXTRA_PROMOTION", promotion)
            return intent
        }

        @JvmStatic
        fun newClearTopIntent(context: Context): Intent {
            val intent = Intent(context, CBPActivity::class.java)
            // NEW_TASK allows a start from a non-activity context, and CLEAR_TOP brings an
            // existing CBPActivity forward by finishing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    /**
     * Decides whether the details fragment goes on the back stack. It is false when the activity
     * was launched with a promotion, so Back then leaves the activity rather than returning to an
     * empty container.
     */
    private var backStackAllowed : Boolean = true

    override fun initViews(savedInstanceState: Bundle?) {
        setContent {
            // initContent runs from the binding's inflate callback, so setup happens when that
            // layout is inflated.
            ComposeActivityEntry(viewModel.screenState()) { _, _, _ ->
                AndroidViewBinding({ inflater, parent, attachToParent ->
                    ActivityCbpBinding.inflate(inflater, parent, attachToParent).also { initContent(it, savedInstanceState) }
                })
            }
        }
    }

    /**
     * This activity is the lifecycle owner for every observer. Tab-title events pass a key to the
     * help center, refresh events show past promotions, details-closed events show details, and
     * help-center events open the boost forecast.
     */
    private fun observeViewModel() {
        val owner = this
        viewModel.observeTabTitle(owner) {
            this@CBPActivity.openPromotionsHelpCenter(it)
        }
        viewModel.observeRefresh(owner) {
            this@CBPActivity.showPastPromotions()
        }
        viewModel.observeDetailsClosed(owner) {
            this@CBPActivity.showPromotionDetails()
        }
        viewModel.observeHelpCenter(owner) {
            this@CBPActivity.openBoostPromotionsForecast()
        }
    }

    /**
     * Returns true whenever the manager holds a fragment with this tag, which lets showFragment
     * ignore repeat requests.
     */
    private fun isFragmentShown(tag: String): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        return if (fragment == null) {
            false
        } else true
    }

    private fun openPromotionsHelpCenter(key: String) {
        AppLogger.log("Launch help center")
        val inetent = HelpCenterActivity.newIntent(this, key)
        startActivity(inetent)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
    }

    private fun initContent(binding: ActivityCbpBinding, savedInstanceState: Bundle?) {
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragments itself.
        if (savedInstanceState == null) {
            val promotion = getPromotionExtra()
            if (promotion != null) {
                // The flag is set before selection, so any details fragment shown later skips the
                // back stack.
                backStackAllowed = false
                viewModel.selectPromotion(
                    false,
                    promotion,
                    false,
                    true
                )
            } else {
                showNewPromotions()
            }
            BrazeTracker.track(this@CBPActivity)
        }
        // Observers are registered even after recreation, when the branch above is skipped.
        observeViewModel()
    }

    private fun openBoostPromotionsForecast() {
        val intent = BoostPromotionsForecastActivity.createIntent(this)
        startActivity(intent)
    }


    private fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        if (!isFragmentShown(tag)) {
            AppLogger.logFormatted("show: {}", tag)
            val transaction = supportFragmentManager.beginTransaction()
            // replace removes whatever fragment is in the container, and the tag also names the
            // back stack entry.
            transaction.replace(R.id.cbp_fragments_container, fragment, tag)
            if (addToBackStack) {
                transaction.addToBackStack(tag)
            }
            // commit is asynchronous, so until this transaction executes, the tag is not yet
            // found.
            transaction.commit()
        }
    }

    private fun showNewPromotions() {
        // This is the base screen with no back stack entry.
        showFragment(CBPNewPromotionsFragment(), "CBPNewPromotionsFragment", false)
    }

    private fun showPastPromotions() {
        showFragment(PastPromotionsFragment(), "CBPPastPromotionsFragment", true)
    }

    private fun showPromotionDetails() {
        showFragment(PromotionDetailsFragment(), "CBPPromotionDetailsFragment", backStackAllowed)
    }

    private fun getPromotionExtra(): ConditionalPromotion? {
        val intent = getIntent() ?: return null
        val extras = intent.getExtras() ?: return null
        // Returns null when the extra is missing, which sends initContent to the new-promotions
        // list.
        return extras.getParcelable("EXTRA_PROMOTION")
    }
}

/*
 * Hosts a conversation screen whose behaviour comes from a view model. onCreate takes the
 * view-model factory, feature flags and night-mode model from Koin before calling the base
 * onCreate, and onCreateActivity then builds the view model and subscribes to its streams. Each
 * stream maps to one UI action: errors, tokens that open the conversation fragment, dial numbers,
 * tooltips, dialogs, screen closing and input text colour. Dialog button clicks go to the view
 * model first and fall back to the base class.
 */
package com.veldevia.dbx_lib.features.evdedex

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseActivity
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager

import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import org.slf4j.LoggerFactory

import unnamed.AuthRequest
import unnamed.AuthType
import unnamed.ConversationConfig
import unnamed.ConversationFragment
import unnamed.FeatureFlagsModel
import unnamed.EvdeDexViewModel
import unnamed.EvdeDexViewModelImpl
import unnamed.LpFragmentFactory
import unnamed.LpLogHub
import unnamed.NightModeModel

class EvdeDexActivity : BaseActivity() {

    companion object {
        private val classLogger = LoggerFactory.getLogger(EvdeDexActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context): Intent {
            classLogger.debug("createIntent")
            return Intent(context, EvdeDexActivity::class.java)
        }

        /**
         * CLEAR_TOP with SINGLE_TOP brings an existing instance in the task to the front and
         * clears the activities above it, instead of stacking a new copy.
         */
        fun createClearTopIntent(context: Context): Intent {
            return Intent(context, EvdeDexActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var featureFlagsModel: FeatureFlagsModel

    lateinit var nightModeModel: NightModeModel
    /**
     * Assigned in onCreateActivity; the menu, click and destroy callbacks read it, so any of them
     * running before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var evdeDexViewModel: EvdeDexViewModel
    private val logger = LoggerFactory.getLogger(EvdeDexActivity::class.java)

    /**
     * A null request code is dropped and reaches neither handler; otherwise the base handling runs
     * only when the view model returns false.
     */
    override fun onPositiveClicked(reqCode: Int?) {
        logger.debug("onPositiveClicked")
        reqCode?.let {
            if (!evdeDexViewModel.handlePositiveClick(it)) {
                super.onPositiveClicked(it)
            }
        }
    }

    /**
     * Same delegation as onPositiveClicked, using the view model's negative-click handler.
     */
    override fun onNegativeClicked(reqCode: Int?) {
        logger.debug("onNegativeClicked")
        reqCode?.let {
            if (!evdeDexViewModel.handleNegativeClick(it)) {
                super.onNegativeClicked(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields above come from the app's Koin module, before the base creates the screen.
        viewModelFactory = get(named("EvdeDex"))
        featureFlagsModel = get()
        nightModeModel = get()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        logger.debug("createActivity")
        setContentView((R.layout.activity_evdedex))
        // The provider scopes the instance to this activity, so a configuration change reuses it;
        // observers are registered only after this assignment.
        evdeDexViewModel =
            ViewModelProviders.of(this, viewModelFactory)[EvdeDexViewModelImpl::class.java]
        setupObservations()

        findViewById<View>(R.id.preventTypeInRideLayout).setOnClickListener {
            evdeDexViewModel.onPreventTypeInRide()
        }
        evdeDexViewModel.restoreState(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true in both cases, so the menu is still shown, left empty when the view model
        // declines.
        if (evdeDexViewModel.canShowMenu()) {
            menuInflater.inflate(R.menu.live_person_menu, menu)
            evdeDexViewModel.onMenuShown()
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        evdeDexViewModel.onDestroyed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_call_cc -> {
                evdeDexViewModel.onCallCcClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupObservations() {
        logger.debug("setupObservations")
        evdeDexViewModel.observeErrors(lifecycle) { showError(it.message, it.fatal) }
        // Null or empty tokens are ignored, so no fragment is created for them.
        evdeDexViewModel.observeTokens(lifecycle) { if (!TextUtils.isEmpty(it)) showConversation(it) }
        evdeDexViewModel.observeDialNumbers(lifecycle) { dialPhoneNumber(it) }
        evdeDexViewModel.observeToolTips(lifecycle) { showToolTips() }
        evdeDexViewModel.observeDialogParams(lifecycle) { showDialog(it, true) }
        evdeDexViewModel.observeDialogVisibility(lifecycle) {
            findViewById<View>(R.id.preventTypeInRideLayout).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        evdeDexViewModel.observeCloseScreen(lifecycle) { logger.debug("closeScreenLiveData"); finish() }
        evdeDexViewModel.observeShowDialog(lifecycle) {
            logger.debug("showDialogParamsLiveData")
            showDialog(it, true)
        }
        evdeDexViewModel.observeHideDialog(lifecycle) { logger.debug("hideDialogLiveData");hideDialog() }
        evdeDexViewModel.observeTextColor(lifecycle) {
            // Looks up the same tag that showConversation uses; the emitted value is unused, and
            // the colour always comes from themeTextColor.
            val lpFragment: Fragment? =
                supportFragmentManager.findFragmentByTag("ConversationFragment")
            if (lpFragment is ConversationFragment) {
                val editText = lpFragment.view?.findViewById<EditText>(R.id.lpui_enter_message_text)
                if (editText != null) {
                    editText.setTextColor(themeTextColor)
                }
            }
        }
    }

    private fun showToolTips() {
        toolTipManager().apply {
            addToolTip(ToolTipManager.LIVE_PERSON_CALL_CC_KEY)
            startToolTips()
        }
    }

    private fun showConversation(conversationToken: String) {
        // When the flag is set, a fixed string replaces the real token before the fragment is
        // created.
        val token = if (featureFlagsModel.isTokenBroken()) "Broken-token" else conversationToken
        logger.debug("live person token received")
        // Reuses a fragment already attached under the tag, for example after recreation, and
        // builds a new one only when none is found.
        conversationFragment =
            supportFragmentManager.findFragmentByTag("ConversationFragment") as? ConversationFragment
        if (conversationFragment == null) {
            conversationFragment = createConversationFragment(token)
        }
        conversationFragment?.let {
            val fragmentTransaction = supportFragmentManager
                .beginTransaction()
                .replace(R.id.evdeDexFragmentContainer,
                    it,
                    "ConversationFragment")
            commitTransaction(fragmentTransaction)

            LpLogHub.actionFlow.logger().debug("Evdedex ActionFlow: add conversation fragment")
        } ?: run {
            logger.error("Evdedex ActionFlow: can not get the conversation fragment from LP framework")
        }
    }

    /**
     * The safe cast returns null when the factory's fragment is not a ConversationFragment, which
     * leads showConversation into its error branch.
     */
    private fun createConversationFragment(conversationToken: String): ConversationFragment? {
        val fragment = LpFragmentFactory.createFragment(AuthRequest(AuthType.AUTH).withToken(conversationToken),
            ConversationConfig(false).apply {
                sdkMode = com.evdedex.infra.d.ALL
                limit = -1
            }) as? ConversationFragment
        return fragment
    }


    private var conversationFragment: ConversationFragment? = null

    /**
     * Keeps only the night bits of the system UI mode, which are yes, no or undefined.
     */
    private val nightModeFlags: Int
        get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /**
     * An explicit app setting wins: MODE_NIGHT_YES gives white and MODE_NIGHT_NO gives black. Any
     * other mode defers to the system flags, so a dark system gives white and an undefined system
     * gives black.
     */
    private val themeTextColor: Int
        get() = when {
            nightModeModel.mode() == AppCompatDelegate.MODE_NIGHT_YES -> {
                resources.getColor(R.color.white)
            }
            nightModeModel.mode() == AppCompatDelegate.MODE_NIGHT_NO -> {
                resources.getColor(R.color.black)
            }
            else -> when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    resources.getColor(R.color.white)
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    resources.getColor(R.color.black)
                }
                else -> {
                    resources.getColor(R.color.black)
                }
            }
        }

    /**
     * When no activity resolves the dial intent, nothing is started and the view model is told
     * through onDialFailed. Otherwise the dialer opens prefilled with a tel: URI built from str.
     */
    private fun dialPhoneNumber(str: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        if (intent.resolveActivity(packageManager) != null) {
            intent.data = Uri.parse("tel:$str")
            startActivity(intent)
        } else {
            evdeDexViewModel.onDialFailed()
        }
    }
}

/*
 * Shows the airport queue screen by inflating an XML layout inside Compose and drawing it from the
 * view model's screen state, and hands off to external navigation apps. initViews first subscribes
 * to navigation and connect-rider events, then sets the content. The AndroidViewBinding update
 * block stores the binding and wires up the views, and a LaunchedEffect keyed by the binding and
 * the state's id calls renderState. renderState decides, for each QueueState subtype, which of the
 * status header, queue list, main button, comment and leave-queue button appear. An OK result for
 * this screen's request code is passed up to the caller, and the screen then finishes.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.databinding.ActivityAirportZoneBinding
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.features.pay_with_gett.PayWithGettActivity
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject
import unnamed.AppChooserDialogFragment
import unnamed.ExternalNavigationData
import unnamed.NavigationAppManager
import unnamed.QueueActionButton
import unnamed.QueueHeaderState
import unnamed.hide
import unnamed.isValidUrl
import unnamed.makeInvisible
import unnamed.setTextOrHide
import unnamed.setVisible
import unnamed.show

/**
 * AirportZoneActivity - Represents the airport zone queue experience.
 *
 */
class AirportZoneActivity : BaseViewModelActivity<AirportZoneViewModel>() {

    /** Lazy-initialized navigation manager */
    private val navigatorLazy = inject<NavigationAppManager>()

    /** Navigator instance accessed via lazy property */
    private val navigator: NavigationAppManager
        get() = navigatorLazy.value

    override fun getViewModelClass(): KClass<AirportZoneViewModel> {
        return AirportZoneViewModel::class
    }

    /**
     * A single adapter lives as long as the activity: setupViews attaches it and showQueueInfo
     * swaps its items, so re-renders reuse one adapter instead of creating new ones.
     */
    private val queueAdapter = QueueInfoAdapter()

    companion object {
        // The same code is used to launch this screen and to match results in onActivityResult.
        const val REQ_CODE_AIRPORT_ZONE_ACTIVITY = 1000

        /**
         * Starts the activity for result from the provided activity.
         * @param activity The activity from which to start AirportZoneActivity.
         */
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, AirportZoneActivity::class.java)
            activity.startActivityForResult(intent, REQ_CODE_AIRPORT_ZONE_ACTIVITY)
        }
    }


    override fun initViews(savedInstanceState: Bundle?) {
        // Both observers are tied to this activity's lifecycle. The connect-rider event's payload
        // is ignored, and it always opens PayWithGettActivity with the source "airport_zone".
        viewModel.navigationEvents.observe(this) { handleExternalNavigation(it) }
        viewModel.connectRiderEvents.observe(this) { PayWithGettActivity.launch(this, "airport_zone") }

        setContent {
            // 1) Hold the binding created by AndroidViewBinding
            val bindingRef = remember { mutableStateOf<ActivityAirportZoneBinding?>(null) }

            // 2) Compose entry hosting the XML layout
            ComposeActivityEntry(viewModel.uiState) { _, _, _ ->
                // 3) Inflate the XML and attach its views
                AndroidViewBinding(ActivityAirportZoneBinding::inflate,
                    update = {

                        // stash binding so we can render later
                        bindingRef.value = this
                        setupViews()
                    })
            }

            // 4) Render state whenever ui state or binding changes
            val currentBinding = bindingRef.value
            val state = viewModel.uiState.screenState.value
            // The state's id, not the whole state object, is used as the effect key.
            val stateCycle = state?.id?.value

            // The effect restarts only when the binding or the id value changes, so a new state
            // that carries the same id does not re-render here.
            LaunchedEffect(currentBinding, stateCycle) {
                // Reads from bindingRef and screenState when the effect runs, not from captured
                // locals. It returns early when the layout hasn't been inflated yet or no state
                // exists.
                val b = bindingRef.value ?: return@LaunchedEffect
                val ui = viewModel.uiState.screenState.value ?: return@LaunchedEffect
                b.renderState(ui)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with this screen's request code and RESULT_OK becomes this activity's own
        // RESULT_OK before it closes, so the OK moves up the chain of callers.
        if (requestCode == REQ_CODE_AIRPORT_ZONE_ACTIVITY && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()

        }
    }

    private fun showAppChooser(intentList: ArrayList<Intent>, navigationTo: String) {
        val fragmentManager = supportFragmentManager
        // The tag lookup stops a second chooser from stacking up when another navigation event
        // arrives while one is already showing.
        if (fragmentManager.findFragmentByTag(AppChooserDialogFragment.TAG) == null) {
            val dialog = AppChooserDialogFragment.newInstance(intentList, navigationTo)
            dialog.show(fragmentManager, AppChooserDialogFragment.TAG)
        }
    }

    private fun showNoNavigationAppDialog() {
        val dialog = DBXDialogItem.Builder()
            .setMessage(getString(R.string.no_navigation_app))
            .setPositiveButtonText(getString(R.string.global_ok))
            .setCancelable(true)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
        showDialog(dialog)
    }

    private fun ActivityAirportZoneBinding.setSecondaryButton(secondaryButton: String?) {
        // A null or empty label hides the leave-queue button. Any other text shows it with that
        // label.
        if (secondaryButton.isNullOrEmpty()) {
            btnGetOutOfQueue.hide()
        } else {
            btnGetOutOfQueue.show()
            btnGetOutOfQueue.text = secondaryButton
        }
    }

    private fun ActivityAirportZoneBinding.bindStatus(statusUi: QueueHeaderState) {
        // A valid icon URL is loaded remotely, with iconRes as the placeholder. Otherwise the
        // local resource is shown directly.
        if (statusUi.iconUrl.isValidUrl()) {
            GetTaxiDriverBoxApp.getResolvedService().loadWithPlaceholder(
                ivStatusIcon,
                statusUi.iconUrl,
                statusUi.iconRes,
            )
        } else {
            ivStatusIcon.setImageResource(statusUi.iconRes)
        }
        tvTitle.text = statusUi.title
        tvSubtitle.text = statusUi.subtitle
        bindTerminalImage(statusUi.terminalImageUrl)
    }

    private fun ActivityAirportZoneBinding.bindTerminalImage(terminalImage: String?) {
        // A null or invalid terminal URL sets the image to gone, so it takes no layout space.
        if (terminalImage.isValidUrl()) {
            GetTaxiDriverBoxApp.getResolvedService().load(ivTerminalImage, terminalImage)
            ivTerminalImage.isVisible = true
        } else {
            ivTerminalImage.isGone = true
        }
    }

    private fun ActivityAirportZoneBinding.renderState(state: QueueState) {
        when (state) {
            is QueueState.WaitingTimeState -> {
                // Waiting time doesn't have a secondary button.
                btnGetOutOfQueue.hide()
                bindStatus(state.status)

                // With a main button, its action and comment are shown. Without one,
                // hideWaitingTime clears both the button and the comment from any earlier render.
                state.mainButton?.let {
                    showMainAction(it)
                    txtWaitingTimeComment.setTextOrHide(it.commentText)
                } ?: run {
                    // Reset main button and comment
                    hideWaitingTime()
                }
                showQueueInfo(state.waitingTime)
            }

            is QueueState.StatusState -> {
                // StatusState makes the list invisible rather than gone, so its space in the
                // layout is kept while only the header shows.
                queueInfoRecyclerView.makeInvisible()
                btnGetOutOfQueue.hide()
                bindStatus(state.status)
                hideWaitingTime()
            }

            is QueueState.ContentState -> {
                queueInfoRecyclerView.show()
                // The comment is hidden before showMainAction runs, and showMainAction then writes
                // the button's comment text, so that later call decides how the comment ends up.
                txtWaitingTimeComment.hide()

                bindStatus(state.status)
                showQueueInfo(state.info)
                showMainAction(state.mainButton)
                setSecondaryButton(state.secondaryButton)
            }
        }
    }

    private fun ActivityAirportZoneBinding.hideWaitingTime() {
        txtWaitingTimeComment.hide()
        btnMainAction.hide()
    }


    fun handleExternalNavigation(externalNavigationInfo: ExternalNavigationData) {
        // A direct route intent for the chosen app is tried first. If there is none, the code
        // falls back to a chooser built from every route intent found for the coordinate.
        navigator.loadSelectedApp(this)
        val navigationIntent =
            navigator.buildRouteIntent(
                externalNavigationInfo.coordinate.latitude,
                externalNavigationInfo.coordinate.longitude
            )
        if (navigationIntent != null) {
            if (navigationIntent.resolveActivity(packageManager) != null) {
                startActivity(navigationIntent)
            } else {
                showNoNavigationAppDialog()
            }
            // This runs whether the route intent resolved or not, passing the selected app's key
            // and the coordinate name.
            navigator.openUrl(
                this,
                navigator.loadSelectedApp(this).appKey,
                externalNavigationInfo.coordinateName
            )
        } else {

            val intentList = navigator.getRouteIntents(
                externalNavigationInfo.coordinate.latitude,
                externalNavigationInfo.coordinate.longitude,
                this
            )
            // The chooser appears only when at least one route intent exists. An empty list shows
            // the no-navigation-app dialog instead.
            if (intentList.size > 0) {
                showAppChooser(intentList, externalNavigationInfo.coordinateName)
            } else {
                showNoNavigationAppDialog()
            }

        }
    }

    /**
     * Called from the update block, so it may run more than once. Each run replaces the click
     * listener, layout manager and adapter on the same views.
     */
    private fun ActivityAirportZoneBinding.setupViews() {
        btnGetOutOfQueue.setOnClickListener {
            viewModel.getOutOfQueue()
        }

        queueInfoRecyclerView.layoutManager =
            LinearLayoutManager(queueInfoRecyclerView.context)

        queueInfoRecyclerView.adapter = queueAdapter
    }

    private fun ActivityAirportZoneBinding.showQueueInfo(info: List<QueueInfoItem>) {
        queueInfoRecyclerView.show()
        queueAdapter.replaceItems(info)
    }

    private fun ActivityAirportZoneBinding.showMainAction(params: QueueActionButton) {
        txtWaitingTimeComment.setTextOrHide(params.commentText)

        btnMainAction.apply {
            show()
            text = params.text
            setBackgroundResource(params.backgroundRes)
            setTextColor(getColor(params.textColorRes))
            // Visibility is then set from the enabled flag, after the show() call above.
            isEnabled = params.enabled
            setVisible(isEnabled)

            // Each click sends this button's action to the view model, as captured when the state
            // was rendered.
            setOnClickListener { viewModel.onMainActionClicked(params.action) }
        }
    }
}

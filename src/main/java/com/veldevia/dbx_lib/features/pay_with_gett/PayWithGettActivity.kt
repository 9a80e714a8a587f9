/*
 * Runs a screen where the driver enters a code, and reports success to the caller. launch starts
 * it for a result, and initViews passes the screen source to the view model. initViews then hosts
 * a view binding inside Compose content. LaunchedEffects keyed on that binding apply the view
 * model's texts, radar events and clear signals once the views exist. A radar dialog moves from
 * connecting, to connected, to dismissed. When the connected dialog is dismissed, the activity
 * sets RESULT_OK and finishes.
 */
package com.veldevia.dbx_lib.features.pay_with_gett

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import kotlin.reflect.KClass
import unnamed.ActivityPayWithGettBinding
import unnamed.RadarDialogFragment
import unnamed.setActivityContent
import unnamed.setVisible

class PayWithGettActivity : BaseViewModelActivity<PayWithGettViewModel>(), RadarDialogFragment.Listener {

    companion object {

        @JvmStatic
        fun launch(activity: Activity, screenSource: String) {
            val intent = Intent(activity, PayWithGettActivity::class.java).apply{
                putExtra("SCREEN_SOURCE", screenSource)
            }
            // A caller must match this fixed request code in its result handler; RESULT_OK is set
            // only in onDialogDismissed.
            activity.startActivityForResult(intent,0x3e8)
        }
    }

    /**
     * Created by a Connecting event, so later Connected and Dismiss events act on the same dialog;
     * it stays null until a Connecting event arrives.
     */
    private var radarDialog: RadarDialogFragment? = null

    override fun onDialogDismissed(tag: Int) {
        // Tag 0xff belongs to the "connected" dialog shown by renderRadarState
        if (tag == 0xff) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun getViewModelClass(): KClass<PayWithGettViewModel> {
        return PayWithGettViewModel::class
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The elvis fallback covers a launch without extras; getString's default covers extras
        // that lack the key.
        viewModel.inputTextSubject.onNext(intent.extras?.getString("SCREEN_SOURCE", "menu") ?: "menu")
        setActivityContent {
            // Starts as null and is set once AndroidViewBinding inflates; the change re-runs each
            // effect below that is keyed on it.
            var binding: ActivityPayWithGettBinding? by remember { mutableStateOf(null) }

            ComposeActivityEntry(
                state = viewModel.state,
            ) { _, _, _ ->
                AndroidViewBinding(ActivityPayWithGettBinding::inflate) {
                    // This update block also runs on recomposition, so setupBinding may run more
                    // than once for the same views.
                    binding = this
                    setupBinding(this)
                }
            }

            // Keying on both values applies texts that arrive before inflation once the binding
            // exists. Each new set of texts also resets the code field.
            LaunchedEffect(binding, viewModel.state.screenTexts.value) {
                binding?.let { b ->
                    viewModel.state.screenTexts.value?.let { texts ->
                        b.title.text = texts.title
                        b.subTitle.let { sub ->
                            sub.text = texts.subTitle
                            sub.setVisible(texts.subTitle.isNotEmpty())
                        }
                        b.code.reset()
                    }
                }
            }

            // While the binding is null, the event stays pending and is handled when the binding
            // appears.
            LaunchedEffect(binding, viewModel.state.showConnectingRadar.value) {
                if (binding != null) {
                    viewModel.state.showConnectingRadar.value?.let { event ->
                        renderRadarState(event)
                        // Consume the event so it is handled only once
                        viewModel.state.showConnectingRadar.value = null
                    }
                }
            }

            LaunchedEffect(binding, viewModel.state.clearText.value) {
                // Any non-null value acts as a one-shot signal; resetting it to null stops a later
                // re-run from clearing the field again.
                if (binding != null && viewModel.state.clearText.value != null) {
                    binding?.code?.clear()
                    viewModel.state.clearText.value = null
                }
            }
        }
    }

    private fun setupBinding(binding: ActivityPayWithGettBinding) {
        val url = viewModel.mediaRepo.getMedia("driver.connect_with_code.page_image");
        // An empty media URL skips loading, so the layout's own image stays.
        if(url.isNotEmpty()) {
            GetTaxiDriverBoxApp.getResolvedService().loadWithPlaceholder(binding.imgStatusIcon,url,R.drawable.airport_connect_rider_icon)
        }
        // The code is forwarded only when its last digit is entered.
        binding.code.onEnterLastDigit = { code -> viewModel.codeSubject.onNext(code) }
    }

    /**
     * Connecting builds a new dialog tagged 0xfe. Connected updates that dialog to tag 0xff and
     * adds this activity as listener. Dismiss closes the dialog.
     */
    private fun renderRadarState(state: PayWithGettEvent) {
        when (state) {
            is PayWithGettEvent.Connecting -> {
                radarDialog = RadarDialogFragment.newInstance(
                    0xfe,
                    R.color.connect_color,
                    state.message,
                    "",
                    R.drawable.pay_with_gett_icon,
                    "",
                    -1,
                    false
                ).also { it.show(supportFragmentManager, RadarDialogFragment.TAG) }
            }

            is PayWithGettEvent.Connected -> {
                soundEffects.stopAlert()
                // This updates the existing connecting dialog. If no ConnectingEvent created one,
                // radarDialog is null and nothing is shown.
                radarDialog?.update(
                    0xff,
                    R.color.leafy_green,
                    state.message,
                    "",
                    R.drawable.ic_v,
                    state.destination,
                    4000,
                    true
                )
                // The listener is set only here, so the finish path depends on a Connected event
                // reaching an existing dialog.
                radarDialog?.setListener(this)
            }

            is PayWithGettEvent.Dismiss -> {
                radarDialog?.notifyAndDismiss()
            }
        }
    }

    override fun restoreDriverStatus() {
        rideService?.triggerRideUpdate()
    }
}

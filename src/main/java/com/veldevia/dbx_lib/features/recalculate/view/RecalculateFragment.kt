/*
 * Full-screen, non-cancelable dialog that shows route recalculation status from
 * RecalculateViewModel. It has a coloured title, a radar animation, an optional subtitle, an
 * optional OK button, and either a looping or a one-shot sound. onAttach keeps the host as a weak
 * listener, and onViewCreated subscribes to status updates before starting the view model. Each
 * update redraws the views and restarts the sound. When the button is shown the dialog waits for
 * OK, passes the last recalculateType to the host and dismisses. Otherwise it dismisses itself
 * after 2.5 seconds.
 */
package com.veldevia.dbx_lib.features.recalculate.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.fragments.BaseDialogFragment
import com.veldevia.dbx.android.ui.custom_view.RadarView
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import unnamed.RecalculateViewModel
import unnamed.DependencyDefinitions
import unnamed.SoundEffects

class RecalculateFragment : BaseDialogFragment(), View.OnClickListener, KoinComponent {

    companion object {
        @JvmField
        val TAG: String = RecalculateFragment::class.java.name
        @JvmField
        val TAG_AFTER_BREAK: String = RecalculateFragment::class.java.name + ".TAG_AFTER_BREAK"
        @JvmField
        val PERSISTENT_TAG: String = RecalculateFragment::class.java.name + " .TAG_PERSISTENT_RECALCULATE"

        @JvmStatic
        fun newInstance() = RecalculateFragment()
    }

    /**
     * Held weakly so the dialog does not keep the host alive, and cleared in onDetach.
     */
    private var listenerRef: WeakReference<RecalculateListener>? = null
    /**
     * Set from the latest status before the views are updated. It stays null until the first
     * status arrives, and in that case OK dismisses without notifying the host.
     */
    private var recalculateType: RecalculateType? = null
    /**
     * Only one auto-dismiss is kept pending. It is cancelled when a new one is scheduled or when
     * the OK button appears.
     */
    private var autoDismissJob: Job? = null

    private val viewModel: RecalculateViewModel by inject {
        // The view model receives this fragment as its injection parameter.
        ParametersHolder().apply { add(this@RecalculateFragment) }
    }

    private val soundEffects: SoundEffects by lazy { DependencyDefinitions.resolveFromRoot(SoundEffects::class.java) }

    private fun observeRadarStatus() {
        viewModel.observeRadarStatus(this) { radarStatus ->
            recalculateType = radarStatus.recalculateType
            updateTitle(radarStatus.title, radarStatus.color)
            updateRadar(radarStatus.color)
            updateSubtitle(radarStatus.subTitle)
            updateRadarButton(radarStatus.showButton)
            updateSoundState(radarStatus.showButton)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // OK button or the timer.
        isCancelable = false
        return inflater.inflate(R.layout.fragment_recalculate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().commit()
        // The observer is registered before start() so that a status produced by starting can
        // reach it.
        observeRadarStatus()
        viewModel.start()
    }

    private fun updateRadar(color: Int) {
        // Converts 124 dp to pixels for the screen density. For example, at density 2.0 this is
        // 248 px.
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            124f,
            resources.displayMetrics
        ).toInt()

        view?.findViewById<RadarView>(R.id.radarView)?.apply {
            setAlphaRanges(0.35f, 0.1f, 0.5f, 0.35f, 0.7f, 0.5f, 0.0f, 0.7f)
            show(
                size,
                false,
                ContextCompat.getColor(requireContext(), color)
            )
            start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Adds a further observer that only refreshes the sound from showButton and leaves the
        // views untouched.
        viewModel.observeRadarStatus(this) { radarStatus ->
            updateSoundState(radarStatus.showButton)
        }
    }

    private fun updateRadarButton(shouldShow: Boolean) {
        if (shouldShow) {
            // Stops a pending auto-dismiss so the dialog stays open until the user taps OK.
            autoDismissJob?.cancel()
            view?.findViewById<Button>(R.id.button_positive)?.apply {
                visibility = View.VISIBLE
                text = requireContext().getText(R.string.post_arrived_informational_popup_ok_button)
                setOnClickListener(this@RecalculateFragment)
            }
            view?.findViewById<RelativeLayout>(R.id.layout_transition)?.apply {
                visibility = View.VISIBLE
                setOnClickListener(null)
                // While OK is shown, taps on the overlay do nothing, so the sound keeps going
                // until OK is pressed.
                isClickable = false
            }
        } else {
            view?.findViewById<Button>(R.id.button_positive)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.layout_transition)?.apply {
                visibility = View.VISIBLE
                setOnClickListener(this@RecalculateFragment)
            }
            // Without a confirmation button the dialog closes itself after a short delay
            autoDismissJob?.cancel()
            // Runs in the view's lifecycle scope, so the delayed dismiss is dropped if the view is
            // destroyed first.
            autoDismissJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(2500)
                dismiss()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listenerRef = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host does not implement
            // RecalculateListener, and that exception is rethrown with the context in the message.
            listenerRef = WeakReference(context as RecalculateListener?)
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TripDetailsCallbackListener")
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.layout_transition -> {
                    // Only silences the sound and leaves the dialog open.
                    soundEffects.pauseSound()
                }

                // With no live listener this branch does nothing at all, so the dialog neither
                // notifies nor dismisses.
                R.id.button_positive -> listenerRef?.get()?.let {
                    recalculateType?.let { type -> listenerRef?.get()?.onRecalculateTypeSelected(type) }
                    dismiss()
                    soundEffects.pauseSound()
                }
            }
        }
    }

    private fun updateSubtitle(subtitle: String?) {
        // Both null and an empty string hide the subtitle instead of showing a blank line.
        if (subtitle.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.textView_subtitle)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.textView_subtitle)?.apply {
                visibility = View.VISIBLE
                text = subtitle
            }
        }
    }

    private fun updateSoundState(isSoundNonStop: Boolean) {
        // Pausing first keeps the loop and the one-shot sound from overlapping. true loops until
        // paused, and false plays once.
        soundEffects.pauseSound()
        if (isSoundNonStop)
            soundEffects.startRecalculateLoop()
        else soundEffects.playRecalculateTrip()
    }

    private fun updateTitle(title: String?, color: Int) {
        view?.findViewById<TextView>(R.id.textView_title)?.text = title
        // color is a colour resource id, resolved here for the current context in the same way
        // updateRadar does it.
        view?.findViewById<TextView>(R.id.textView_title)?.setTextColor(
            ContextCompat.getColor(requireContext(), color)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Placeholder content only, because DialogFragment later sets the view inflated in
        // onCreateView as the dialog content.
        val relativeLayout = RelativeLayout(activity)
        relativeLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(relativeLayout)

        // Black at alpha 30 of 255 lightly dims the screen behind the dialog, and the window is
        // stretched to full screen.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.argb(30, 0, 0, 0)))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    interface RecalculateListener {
        fun onRecalculateTypeSelected(recalculateType: RecalculateType)
    }
}

/*
 * Shows a volume screen whose seek bar and toggle label follow values observed from the view
 * model, and whose seek bar sends the user's chosen level back to it. initScreen inflates the
 * layout first, then registers the observers and the seek bar listener. The companion handlers
 * receive the activity explicitly and write into its binding.
 */
package com.veldevia.dbx_lib.features.volumeControl

import android.os.Bundle
import android.widget.SeekBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Logger
import unnamed.TripActivity
import unnamed.ToolbarState
import unnamed.VolumeControlBinding
import unnamed.VolumeControlViewModel
import unnamed.VolumeSettingsViewModel

class VolumeControlActivity : TripActivity() {
    private lateinit var binding: VolumeControlBinding

    /**
     * Koin resolves a VolumeSettingsViewModel here, which the activity uses only through the
     * VolumeControlViewModel type.
     */
    private val viewModel: VolumeControlViewModel by viewModel<VolumeSettingsViewModel>()

    private fun bindObservers() {
        Logger.log("initObservations")

        with(viewModel) {
            observeState(this@VolumeControlActivity) { handleStateUpdate(this@VolumeControlActivity, it) }

            observeVolumeLevel(this@VolumeControlActivity) { onVolumeLevelChanged(this@VolumeControlActivity, it) }

            observeToggleTitle(this@VolumeControlActivity) { onToggleTextChanged(this@VolumeControlActivity, it) }
        }
    }

    private fun setupSeekBarListener() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Reports the level once per drag, when the touch ends, and ignores changes made
            // mid-drag. Setting progress from code in onVolumeLevelChanged does not trigger this
            // callback, so observed updates are not sent back.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                bar?.let { viewModel.onVolumeLevelChanged(it.progress) }
            }

        })
    }

    companion object {
        private fun handleStateUpdate(activity: VolumeControlActivity, state: ToolbarState) {
            activity.setupToolbar(state.title, state.isDisplayHomeButton)
        }

        private fun onVolumeLevelChanged(activity: VolumeControlActivity, level: Int) {
            Logger.log("Volume level: $level")
            activity.binding.seekBar.progress = level
        }

        private fun onToggleTextChanged(activity: VolumeControlActivity, text: String) {
            Logger.log("Toggle Text: $text")
            activity.binding.toggleText.setText(text)
        }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
        // The binding must be assigned before bindObservers, because every observer callback reads
        // activity.binding, and reading a lateinit property before assignment throws.
        binding = VolumeControlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindObservers()
        setupSeekBarListener()
    }
}

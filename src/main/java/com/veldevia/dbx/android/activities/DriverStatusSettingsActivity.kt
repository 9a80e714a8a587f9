/*
 * Lets the user pick one of three driver status modes with radio buttons, and stores the choice
 * through DriverStatusSettings. On creation, the button matching the currently stored mode is
 * checked. After that, each click on a button writes the new mode straight away.
 */
package com.veldevia.dbx.android.activities

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import com.veldevia.dbx.android.R
import unnamed.ActivityDriverStatusSettingsBinding
import unnamed.DriverStatusSettings

class DriverStatusSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityDriverStatusSettingsBinding

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        binding = ActivityDriverStatusSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showBackButton(true)
        setTitle("Driver status mode")

        // Each stored mode maps to exactly one button: NORMAL to the by-server button, FREE_ONLY
        // to free-only and BUSY_ONLY to busy-only.
        when (DriverStatusSettings.getMode()) {
            DriverStatusSettings.Mode.NORMAL -> binding.radioByServer.isChecked = true
            DriverStatusSettings.Mode.FREE_ONLY -> binding.radioFreeOnly.isChecked = true
            DriverStatusSettings.Mode.BUSY_ONLY -> binding.radioBusyOnly.isChecked = true
        }
    }

    /**
     * The view is cast to RadioButton without a check, so any other view throws
     * ClassCastException. A mode is saved only when the clicked button ends up checked, and an id
     * outside the three buttons changes nothing.
     */
    fun onRadioButtonClicked(view: View) {
        val checked = (view as RadioButton).isChecked
        when (view.getId()) {
            R.id.radio_by_server ->
                if (checked) {
                    DriverStatusSettings.setMode(DriverStatusSettings.Mode.NORMAL)
                }
            R.id.radio_free_only ->
                if (checked) {
                    DriverStatusSettings.setMode(DriverStatusSettings.Mode.FREE_ONLY)
                }
            R.id.radio_busy_only ->
                if (checked) {
                    DriverStatusSettings.setMode(DriverStatusSettings.Mode.BUSY_ONLY)
                }
        }
    }

}

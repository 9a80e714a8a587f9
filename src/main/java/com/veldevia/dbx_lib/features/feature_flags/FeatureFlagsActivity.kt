/*
 * Shows a screen of feature-flag checkboxes and passes the user's actions to an injected
 * FeatureFlagsViewModel, which is attached in onCreate and detached in onDestroy. Flag state moves
 * both ways, keyed by each view's tag: checking a box sends its tag and value to setFlagState, and
 * a map from tag to state comes back through applyFlagStates. The main and secondary buttons are
 * forwarded to the view model, and the view also has methods that start the promised-perk and
 * driver-status settings screens.
 */
package com.veldevia.dbx_lib.features.feature_flags

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.veldevia.dbx.android.activities.AddPromisedPerkActivity
import com.veldevia.dbx.android.activities.DriverStatusSettingsActivity
import org.koin.android.ext.android.inject
import com.veldevia.dbx.android.activities.BaseActivity
import unnamed.FeatureFlagsView
import unnamed.FeatureFlagsViewModel
import unnamed.FlagItem
import unnamed.FlagsLayoutBinding

internal class FeatureFlagsActivity :
    BaseActivity(),
    FeatureFlagsView,
    CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
    private lateinit var binding: FlagsLayoutBinding
    private val viewModel by inject<FeatureFlagsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FlagsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view is attached before any listener is set, so the view model already holds it when
        // the first click or check arrives.
        viewModel.attachView(this)

        // The back button and both action buttons share onClick, which tells them apart by view
        // id; only direct children of flagsList that are CheckBoxes get the checked-change
        // listener below, so deeper boxes stay unwired.
        binding.back.setOnClickListener(this)
        binding.btnMainAction.setOnClickListener(this)
        binding.btnSecondaryAction.setOnClickListener(this)

        (0 until binding.flagsList.childCount)
            .map { index -> binding.flagsList.getChildAt(index) }
            .filterIsInstance<CheckBox>()
            .forEach { button ->
                button.setOnCheckedChangeListener(this)
            }
    }

    override fun applyFlagStates(stateMap: Map<String, Boolean>) {
        stateMap.forEach { (id, state) ->
            if (state == null) return@forEach
            // Finds the view whose tag equals the flag id; an id with no matching view is skipped
            // by the safe call.
            binding.flagsList.findViewWithTag<FlagItem>(id)?.setChecked(state)
        }
    }

    override fun openAddPromisedPerk() {
        startActivity(Intent(this, AddPromisedPerkActivity::class.java))
    }

    override fun openDriverStatusSettings() {
        startActivity(Intent(this, DriverStatusSettingsActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Even after finishing on the home item, the event still goes to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The tag's text is the flag id, the same key that applyFlagStates looks views up by.
        viewModel.setFlagState(buttonView.tag.toString(), isChecked)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A view whose id matches none of these branches is ignored.
            binding.back.id -> finish()
            binding.btnMainAction.id -> viewModel.onMainButtonClick()
            binding.btnSecondaryAction.id -> viewModel.onSecondaryButtonClick()
        }
    }
}

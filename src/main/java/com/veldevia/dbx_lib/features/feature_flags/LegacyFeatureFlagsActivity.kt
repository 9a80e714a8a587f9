/*
 * Shows a screen of feature-flag checkboxes and keeps them in step with the injected
 * FeatureFlagsViewModel. Each toggle's tag is its flag key. Checking a box calls setFlag with that
 * tag, and the view model pushes stored values back through saveState, which finds toggles by the
 * same tag. The view model is attached once the layout is set and is detached in onDestroy.
 */
package com.veldevia.dbx_lib.features.feature_flags

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import org.koin.android.ext.android.inject
import unnamed.ActivityLegacyFeatureFlagsBinding
import com.veldevia.dbx.android.activities.BaseActivity
import unnamed.FeatureFlagToggle
import unnamed.FeatureFlagsViewModel
import unnamed.StateSaver

internal class LegacyFeatureFlagsActivity : BaseActivity(), StateSaver, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {

    private val viewModel by inject<FeatureFlagsViewModel>()
    private lateinit var binding: ActivityLegacyFeatureFlagsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLegacyFeatureFlagsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Listeners are added only after attach, so values pushed during attach do not call
        // setFlag. Only direct CheckBox children of the container get a listener.
        viewModel.attach(this)
        (0 until binding.container.childCount)
            .map { binding.container.getChildAt(it) }
            .filterIsInstance<CheckBox>()
            .forEach { checkBox ->
                checkBox.setOnCheckedChangeListener(this)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen, and the call still falls through to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detach()
    }

    override fun saveState(stateMap: Map<String, *>) {
        stateMap.forEach { (key, value) ->
            value?.let {
                // Null values are skipped, keys without a toggle carrying that tag are ignored,
                // and a non-Boolean value fails the cast.
                binding.container.findViewWithTag<FeatureFlagToggle>(key)?.isChecked = value as Boolean
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The toggle's tag is used as the flag key, the same key that saveState matches on.
        viewModel.setFlag(buttonView.tag.toString(), isChecked)
    }

    override fun onClick(v: View) {}
}

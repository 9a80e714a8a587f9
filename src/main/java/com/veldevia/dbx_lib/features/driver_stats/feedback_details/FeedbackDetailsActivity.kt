/*
 * Shows the details of one feedback entry chosen by list position. createIntent stores the
 * position as an extra. initScreen inflates the layout, reads the position back and attaches the
 * lazily resolved presenter. The presenter then fills the name, count and details texts through
 * the FieldCallbacks setters.
 */
package com.veldevia.dbx_lib.features.driver_stats.feedback_details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldevia.dbx.android.databinding.ActivityFeedbackDetailsBinding
import unnamed.FeedbackDetailsPresenter
import unnamed.FieldCallbacks
import unnamed.ComponentScopeLocator
import unnamed.TripActivity

class FeedbackDetailsActivity : TripActivity(), FieldCallbacks {

    private val presenter: FeedbackDetailsPresenter by lazy {
        ComponentScopeLocator.scopeOf(this).get(FeedbackDetailsPresenter::class, null, null)
    }
    /**
     * Assigned in initScreen, and every setter below dereferences it, so none may run before that.
     */
    private lateinit var binding: ActivityFeedbackDetailsBinding

    companion object {

        fun createIntent(context: Context, position: Int): Intent {
            val intent = Intent(context, FeedbackDetailsActivity::class.java)
            // The key must match the one read in initScreen.
            intent.putExtra("FEEDBACK_DETAILS_POSITION_EXTRA", position)
            return intent
        }
    }

    override fun setDetails(details: String) {
        binding.detailsText.text = details
    }

    override fun setCount(count: String) {
        binding.countText.text = count
    }

    override fun setName(name: String) {
        binding.nameText.text = name
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)

        binding = ActivityFeedbackDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackButtonEnabled(true)

        // A missing extra yields position 0.
        val position = intent.getIntExtra("FEEDBACK_DETAILS_POSITION_EXTRA", 0)

        // Attached last, so the binding already exists if the presenter calls a setter straight
        // away.
        presenter.attachView(this, this, position)
    }
}

/*
 * Displays a daily earnings figure that the user can hide or reveal, with an error message when
 * loading fails. The view model decides the state, and the fragment only renders it. After the
 * activity is created, the two buttons forward taps to the view model. Observers for earnings,
 * hidden state and error are registered before the view model's onCreate runs with the saved
 * state. Each render method sets the visibility of all seven widgets it manages, so the last state
 * received fully determines the screen.
 */
package com.veldevia.dbx_lib.features.busy_screens.daily_earnings

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BusyDailyEarningsViewModel
import unnamed.BusyDailyEarningsViewModelImpl
import unnamed.DbxBaseFragment
import unnamed.FragmentBusyDailyEarningsBinding
import unnamed.hide
import unnamed.makeInvisible
import unnamed.show
import unnamed.tintProgress

class BusyDailyEarningsFragment : DbxBaseFragment() {

    /**
     * Non-null cast. Reading it before onCreateView stores a binding throws, so it is used only
     * from onActivityCreated onward.
     */
    private val binding: FragmentBusyDailyEarningsBinding
        get() = getViewBinding() as FragmentBusyDailyEarningsBinding

    /**
     * Typed as the interface but resolved as BusyDailyEarningsViewModelImpl. Koin's viewModel
     * delegate scopes it to this fragment.
     */
    private val viewModel: BusyDailyEarningsViewModel by viewModel<BusyDailyEarningsViewModelImpl>()

    companion object {
        val TAG: String = BusyDailyEarningsFragment::class.java.name

        fun newInstance(): BusyDailyEarningsFragment = BusyDailyEarningsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBusyDailyEarningsBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
        observeViewModel(savedInstanceState)
    }

    private fun bindListeners() {
        // The tint is applied once here. No render method in this class shows the progress bar
        // again, since each one only hides it.
        binding.progressBar.tintProgress(R.color.c10)
        binding.btnHideDailyEarnings.setOnClickListener {
            viewModel.hideDailyEarnings()
        }
        binding.btnShowDailyEarnings.setOnClickListener {
            viewModel.showDailyEarnings()
        }
    }

    private fun observeViewModel(savedInstanceState: Bundle?) {
        viewModel.apply {
            observeEarnings(this@BusyDailyEarningsFragment) { showEarnings(it) }
            observeHiddenState(this@BusyDailyEarningsFragment) { showHiddenState() }
            observeError(this@BusyDailyEarningsFragment) { showError(it) }
            // Called after all three observers are registered, so anything the view model posts
            // while starting, including state restored from the bundle, already has a listener.
            onCreate(savedInstanceState)
        }
    }

    /**
     * Revealed state shows the value, the label and the hide button, and removes the show button
     * and the hidden-state image.
     */
    private fun showEarnings(dailyEarnings: SpannableString) {
        binding.progressBar.hide()
        binding.txtErrorLoadingEarnings.hide()
        binding.imgDailyEarningsHidden.hide()
        binding.btnShowDailyEarnings.hide()
        binding.btnHideDailyEarnings.show()
        binding.txtDailyEarningsLabel.show()
        binding.txtDailyEarningsValue.apply {
            text = dailyEarnings
            show()
        }
    }

    private fun showHiddenState() {
        binding.progressBar.hide()
        binding.txtErrorLoadingEarnings.hide()
        binding.btnHideDailyEarnings.hide()
        binding.btnShowDailyEarnings.show()
        // The value is made invisible rather than hidden like the other widgets, while the label
        // and the hidden-state image stay shown.
        binding.txtDailyEarningsValue.makeInvisible()
        binding.txtDailyEarningsLabel.show()
        binding.imgDailyEarningsHidden.show()
    }

    /**
     * Error state clears every earnings widget and leaves only the error text, set to the message
     * received from the view model.
     */
    private fun showError(error: String) {
        binding.progressBar.hide()
        binding.txtErrorLoadingEarnings.hide()
        binding.btnHideDailyEarnings.hide()
        binding.btnShowDailyEarnings.hide()
        binding.txtDailyEarningsValue.hide()
        binding.txtDailyEarningsLabel.hide()
        binding.imgDailyEarningsHidden.hide()
        binding.txtErrorLoadingEarnings.show()
        binding.txtErrorLoadingEarnings.text = error
    }
}

/*
 * Shows one help-center question. A view model resolved by Koin supplies the header title,
 * question text, HTML body, subcategory text, feedback button states, errors and a thanks flag,
 * and the fragment binds each of these to a view. onViewCreated registers every observer before it
 * calls loadQuestion with the title passed through create. The body is rendered in a WebView that
 * reports finished pages back to the view model and opens links outside the app. Taps on the
 * feedback buttons and the header go straight back to the view model.
 */
package com.veldevia.dbx_lib.features.helpcenter.question

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.databinding.FragmentHelpCenterQuestionBinding
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.isBrowserAvailable
import unnamed.DbxBaseFragment
import unnamed.HelpCenterContract
import unnamed.HelpCenterQuestionViewModel

class HelpCenterQuestionFragment : DbxBaseFragment() {

    companion object {
        const val GONE = 8
        private const val PREV_TITLE_KEY = "PrevTitleKey"

        /**
         * Puts the previous title into the arguments under PREV_TITLE_KEY; onViewCreated reads
         * that key back and casts it to String, so an instance built without this factory lacks
         * the value it needs.
         */
        fun create(
            prevTitle: String
        ): HelpCenterQuestionFragment {
            val bundle = Bundle()
            bundle.putString(PREV_TITLE_KEY, prevTitle)
            return HelpCenterQuestionFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The property is typed as the contract while Koin resolves the concrete
     * HelpCenterQuestionViewModel, so the fragment calls only contract methods.
     */
    private val viewModel: HelpCenterContract by viewModel<HelpCenterQuestionViewModel>()

    /**
     * Casts the binding held by the base class on each access, so it works only after onCreateView
     * has called setViewBinding.
     */
    private val binding get() = getViewBinding() as FragmentHelpCenterQuestionBinding

    fun observeTitle() {
        viewModel.observeTitle(this) {
            binding.header.titleText.text = it
        }
    }

    private fun observeError() {
        // Each error sets the text and makes both the title and its container visible; nothing in
        // this fragment hides them again.
        viewModel.observeError(this) {
            binding.problemTextError.titleText.text = it
            binding.problemTextError.titleText.visibility = View.VISIBLE
            binding.problemTextError.containerError.visibility = View.VISIBLE
        }
    }

    fun observeYesState() {
        // One emission carries both the label and the selected flag, so the button's text and
        // selection change together.
        viewModel.observePositiveFeedback(this) {
            binding.yesButtonStateId.text = it.text
            binding.yesButtonStateId.isSelected = it.isSelected
        }
    }

    fun observeNoState() {
        viewModel.observeNegativeFeedback(this) {
            binding.noButtonStateId.text = it.text
            binding.noButtonStateId.isSelected = it.isSelected
        }
    }

    fun observeQuestion() {
        viewModel.observeQuestionTitle(this) {
            binding.textQuestionText.text = it
        }
    }

    fun observeHtml() {
        // Each body emission reloads the WebView and installs a new client.
        viewModel.observeBody(this) {
            binding.webView.settings.defaultTextEncodingName = "utf-8"
            binding.webView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
            binding.webView.setFocusable(false)
            binding.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            binding.webView.webViewClient = object : WebViewClient() {
                // Asks the view model to show thanks whenever the WebView reports a finished page.
                override fun onPageFinished(view: WebView, url: String) {
                    viewModel.showThanks()
                }

                // Links open in an external browser; without one an error dialog is shown
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    if(context!!.isBrowserAvailable()) {
                        context!!.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                        )
                    } else {
                        val config = DBXDialogItem(
                            titleText = getString(R.string.no_browser_error),
                            okText = getString(R.string.global_ok)
                        )
                        showDbxDialog(config)
                    }
                    // Both branches return true, so the WebView never navigates itself and the
                    // rendered body stays in place.
                    return true
                }
            }
        }
    }

    fun observeDescription() {
        viewModel.observeSubcategory(this) {
            binding.textDescription.text = it
        }
    }

    fun observeVisibility() {
        viewModel.observeThanks(this) {
            // A true flag shows the description container; false sets its visibility to the
            // companion's GONE value.
            binding.descriptionContainer.visibility = if (it) View.VISIBLE else GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setViewBinding(FragmentHelpCenterQuestionBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading with get plus a cast means a missing or non-String argument fails here, before
        // any observer is set up.
        val prevTitle = arguments!!.get(PREV_TITLE_KEY) as String
        observeDescription()
        observeHtml()
        observeQuestion()
        observeYesState()
        observeNoState()
        observeTitle()
        observeError()
        observeVisibility()
        // Loading starts only after all the observers above are registered, so every view is
        // already bound when data arrives.
        viewModel.loadQuestion(prevTitle)
        binding.yesButtonStateId.setOnClickListener {
            viewModel.onPositiveFeedbackClicked(context!!)
        }
        binding.noButtonStateId.setOnClickListener {
            viewModel.onNegativeFeedbackClicked(context!!)
        }
        // The back button and the header title both call onBackClicked, so either tap triggers the
        // same back action.
        binding.header.backBtn.setOnClickListener {
            viewModel.onBackClicked()
        }
        binding.header.titleText.setOnClickListener {
            viewModel.onBackClicked()
        }
    }
}

/*
 * Displays a legal page in a WebView, or an error frame when no page can be shown. A caller builds
 * the launch intent with createIntent. On creation the activity lets its view model read that
 * intent, then composes an inflated view binding whose creation starts the page load.
 * LegalWebViewClient reports main-frame load errors and SSL errors back through onWebError, which
 * switches that same binding to the error state.
 */
package com.veldevia.dbx.android.activities.legal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.view.isVisible
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.features.media.MediaTexts
import unnamed.ComposeHost
import unnamed.LegalPageBinding
import unnamed.LegalPageViewModel
import unnamed.Logger
import unnamed.UrlUtils
import kotlin.reflect.KClass

class LegalPageActivity : BaseViewModelActivity<LegalPageViewModel>() {

    override fun isAppInitialized() = true
    override fun isDeviceSupported(): Boolean = false

    override fun getViewModelClass(): KClass<LegalPageViewModel> = LegalPageViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        // Runs before setContent, so the view model has read the intent before its state is
        // composed.
        viewModel.argsReader.read(intent)
        ComposeHost.setContent(this) {
            ComposeActivityEntry(
                state = viewModel.state,
                content = { _, _, _ ->
                    // The page is loaded once per inflated view, not again on recomposition.
                    AndroidViewBinding(
                        factory = { inflater, parent, attachToParent ->
                            LegalPageBinding.inflate(inflater, parent, attachToParent).also { loadLegalPage(it) }
                        }
                    )
                }
            )
        }
    }

    /**
     * Entry point for LegalWebViewClient; the binding passed in is the one the client was created
     * with.
     */
    fun onWebError(binding: LegalPageBinding) {
        showErrorState(binding)
    }

    private fun showErrorState(binding: LegalPageBinding) {
        Logger.error("Failed to load url")
        with(binding) {
            errorMessage.text = stringsProvider.getText(MediaTexts.HelpCenterError)
            progressBar.isVisible = false
            errorFrame.isVisible = true
        }
    }

    /**
     * Three cases end in the error state: no extras, no URL extra, or an empty URL. Only a
     * non-empty URL is loaded.
     */
    private fun loadLegalPage(binding: LegalPageBinding) {
        intent.extras?.let { bundle ->
            val url = bundle.getString(EXTRA_LEGAL_PAGE_URL)
            if (url != null) {
                if (!TextUtils.isEmpty(url)) {
                    // The client is attached before loadUrl so that errors from this same load
                    // reach onWebError.
                    binding.legalContent.webViewClient = LegalWebViewClient(binding, this)
                    val resolvedUrl = UrlUtils.resolve(url)
                    Logger.debug("Loading url: $resolvedUrl")
                    binding.legalContent.loadUrl(resolvedUrl)
                    return
                }
                showErrorState(binding)
                return
            }
        }
        showErrorState(binding)
    }

    companion object {
        private const val EXTRA_LEGAL_PAGE_TITLE = "EXTRA_LEGAL_PAGE_TITLE"
        private const val EXTRA_LEGAL_PAGE_URL = "EXTRA_LEGAL_PAGE_URL"

        /**
         * The URL given here is the extra that loadLegalPage reads back.
         */
        fun createIntent(context: Context, title: String, legalItemUrl: String): Intent {
            val intent = Intent(context, LegalPageActivity::class.java)
            intent.putExtra(EXTRA_LEGAL_PAGE_TITLE, title)
            intent.putExtra(EXTRA_LEGAL_PAGE_URL, legalItemUrl)
            return intent
        }
    }
}

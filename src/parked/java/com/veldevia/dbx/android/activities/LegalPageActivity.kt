/*
 * Shows a single legal page in a WebView. The title and URL arrive as intent extras, written by
 * createIntent and read back under the same keys. onCreateActivity sets the toolbar title and then
 * calls loadPage. loadPage installs a WebViewClient that hides the progress bar when a page
 * finishes and switches to the error view on main-frame or SSL errors, then loads the formatted
 * URL. The loadFailed flag set by showLoadError stops a later onPageFinished from hiding the error
 * view again.
 */
package com.veldevia.dbx.android.activities

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.slf4j.LoggerFactory
import unnamed.ActivityLegalPageBinding
import unnamed.StringKey
import unnamed.UrlFormatter

class LegalPageActivity : AppBaseActivity() {
    companion object {
        const val DEFAULT_SIZE = 8;

        private const val TITLE_EXTRA = "EXTRA_LEGAL_PAGE_TITLE"
        private val logger = LoggerFactory.getLogger(LegalPageActivity::class.java)

        private const val URL_EXTRA = "EXTRA_LEGAL_PAGE_URL"

        /**
         * The keys come from the same getters that titleExtra and urlExtra use, so writer and
         * reader always agree on the entry names.
         */
        fun createIntent(context: Context, title: String, legalItemUrl: String): Intent {
            val intent = Intent(context, LegalPageActivity::class.java)
            intent.putExtra(getTitleExtraKey(), title)
            intent.putExtra(getUrlExtraKey(), legalItemUrl)
            return intent
        }

        fun getTitleExtraKey() = TITLE_EXTRA
        fun getUrlExtraKey() = URL_EXTRA
    }

    /**
     * Read from the intent on every access. Yields null when the extras bundle or the entry is
     * missing.
     */
    private val titleExtra: String?
        get() = intent.extras?.getString(getTitleExtraKey())

    private val urlExtra: String?
        get() = intent.extras?.getString(getUrlExtraKey())

    private lateinit var binding: ActivityLegalPageBinding

    /**
     * Nothing in this class resets it, so once any error is shown, the error container stays
     * visible even after later page loads finish.
     */
    private var loadFailed = false

    private fun loadPage() {
        // A missing or empty URL shows the error view instead of loading
        val url = urlExtra?.takeIf { !TextUtils.isEmpty(it) } ?: run {
            showLoadError()
            return
        }

        // The client is installed before loadUrl so that callbacks for this load reach it.
        binding.legalWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
                if (!loadFailed) {
                    binding.errorContainer.visibility = View.GONE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // `!= false` treats a null request as main frame. Errors for subresources such as
                // images are ignored, so only a failed page itself shows the error view.
                if (request?.isForMainFrame != false) showLoadError()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Every SSL error counts as a load failure. The handler is neither told to proceed
                // nor cancelled here.
                showLoadError()
            }
        }

        // The formatted value, not the raw extra, is both logged and loaded.
        val safeUrl = UrlFormatter.format(url)
        logger.info("Loading url: $safeUrl")
        binding.legalWebView.loadUrl(safeUrl)
    }

    /**
     * Runs either directly from loadPage when the URL is empty, before any client exists, or from
     * the WebView callbacks.
     */
    private fun showLoadError() {
        logger.error("Failed to load url")
        loadFailed = true
        binding.errorMessage.text = getLocalizer().getString(StringKey.HelpCenterError)
        binding.progressBar.visibility = View.GONE
        binding.errorContainer.visibility = View.VISIBLE
    }

    /**
     * Without a title extra, the toolbar keeps whatever title it already had.
     */
    private fun applyTitle() {
        titleExtra?.let {
            setToolbarTitle(it)
        }
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        binding = ActivityLegalPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showBackButton(true)
        applyTitle()
        loadPage()
    }

    override fun isSecondaryScreen(): Boolean {
        return true;
    }

    override fun requiresOnlineStatus(): Boolean {
        return false;
    }
}

package com.veldevia.dbx.android.activities.legal

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import unnamed.LegalPageBinding

/**
 * Reports WebView outcomes back to LegalPageActivity, which switches between progress, page and
 * error views.
 */
class LegalWebViewClient(
    private val binding: LegalPageBinding,
    private val activity: LegalPageActivity
) : WebViewClient() {

    /**
     * A finished load hides the progress bar. The error frame, which only a failed load shows,
     * stays as that load left it.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        binding.progressBar.isVisible = false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame != false) activity.onWebError(binding)
    }

    /**
     * SSL errors show the same error frame as other load errors.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        activity.onWebError(binding)
    }
}

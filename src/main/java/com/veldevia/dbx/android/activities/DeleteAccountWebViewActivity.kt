/*
 * Web screen for deleting an account, built on WebViewActivity from a title and a URL passed as
 * intent extras. Closing the sheet logs a back-button analytics event before the base closes it.
 * After the base binds the WebView, this class enables focus, JavaScript and file access. It then
 * installs a client that intercepts every navigation request.
 */
package com.veldevia.dbx.android.activities

import android.app.Activity
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veldevia.dbx_lib.common.WebViewActivity
import unnamed.WebViewBinding

class DeleteAccountWebViewActivity: WebViewActivity() {

    companion object {
        @JvmStatic
        fun newIntent(activity: Activity, title: String, url: String): Intent {
            return createIntent(
                context = activity,
                title = title,
                url = url
            )
        }

        fun createIntent(
            context: Activity,
            title: String,
            url: String
        ): Intent {
            val intent = Intent(context, DeleteAccountWebViewActivity::class.java)
            // The WEB_VIEW_URL extra is read back from this intent by the client in bindWebView.
            intent.putExtra("TITLE", title)
            intent.putExtra("WEB_VIEW_URL", url)
            return intent
        }
    }

    override fun hideSheet() {
        logEvent("dbx|delete_account_screen|back|button_clicked")
        super.hideSheet()
    }

    override fun bindWebView(binding: WebViewBinding) {
        super.bindWebView(binding)

        val currentWebView = getWebView()

        // When getWebView returns null, the base binding is left as it is.
        if (currentWebView != null) {
            currentWebView.isFocusable = true

            currentWebView.isFocusableInTouchMode = true

            currentWebView.settings.apply {
                javaScriptEnabled = true
                allowFileAccess = true
            }

            // Replaces any client the base may have set, after super.bindWebView has run.
            currentWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val targetUrl = intent.getStringExtra("WEB_VIEW_URL")
                    val url = currentWebView.url
                    // Every request is reported as handled, so the view never follows a link
                    // itself. The page's current URL, not the requested one, is reloaded, and only
                    // when it matches the launch URL exactly and case-sensitively; any other
                    // request does nothing.
                    if (url != null && currentWebView.url.equals(targetUrl, false)) {
                        view?.loadUrl(url)
                    }
                    return true
                }
            }
        }
    }
}

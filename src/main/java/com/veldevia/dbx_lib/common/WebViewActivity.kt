/*
 * Shows a web page named in the launch intent inside a Compose screen, with the title from the
 * intent in the app bar. initViews sets Compose content whose AndroidViewBinding inflates
 * WebViewBinding; its update block calls bindWebView only when the binding's web view is not the
 * one already stored. bindWebView reads the TITLE and WEB_VIEW_URL extras that createIntent
 * writes, sets the app bar, stores the web view and loads the page. The app bar's back action ends
 * the activity through hideSheet.
 */
package com.veldevia.dbx_lib.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.utils.NativeText
import kotlin.reflect.KClass
import unnamed.UrlUtils
import unnamed.WebViewBinding
import unnamed.WebViewModel

open class WebViewActivity : BaseViewModelActivity<WebViewModel>() {

    /**
     * Null until bindWebView runs. The update block compares against it, so it also stops a second
     * bind of the same view.
     */
    private var webView: WebView? = null

    fun getWebView(): WebView? = webView

    override fun getViewModelClass(): KClass<WebViewModel> = WebViewModel::class

    override fun initViews(savedInstanceState: Bundle?) {
        setContent {
            ComposeActivityEntry(
                viewModel.alignedRiderState,
                { _, _, _ ->
                    AndroidViewBinding(
                        WebViewBinding::inflate
                    ) {
                        // The update block runs after inflation and again on recomposition, so the
                        // page is only bound once per inflated web view.
                        if (this@WebViewActivity.webView !== this.webView) bindWebView(this)
                    }
                }
            )
        }
    }

    open fun bindWebView(webViewBinding: WebViewBinding) {
        // A missing or null extra gives an empty string, which is still passed to toLoadableUrl.
        val url = intent.extras?.getString("WEB_VIEW_URL", "") ?: ""
        with(viewModel.alignedRiderState) {
            // The back action goes through hideSheet, so a subclass that overrides hideSheet
            // changes what back does.
            appBarState.value = AppBarState(
                title = mutableStateOf(NativeText.Simple(intent.extras?.getString("TITLE", "") ?: "")),
                onBackAction = mutableStateOf({ hideSheet() })
            )
        }

        // Stored before loading so that later recompositions see the same view and skip rebinding.
        webView = webViewBinding.webView
        webView?.clearCache(true)
        webView?.settings?.allowFileAccess = false
        webView?.loadUrl(UrlUtils.toLoadableUrl(url))
    }

    open fun hideSheet() {
        viewModel.alignedRiderState.finishActivity()
    }

    companion object {

        /**
         * Always targets WebViewActivity itself, even when called for a subclass.
         */
        fun createIntent(context: Context?, title: String?, webViewURL: String?): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("TITLE", title)
                putExtra("WEB_VIEW_URL", webViewURL)
            }
        }

        /** The weekly earnings screen's name for [createIntent]. */
        fun newIntent(context: Context?, title: String?, webViewURL: String?): Intent = createIntent(context, title, webViewURL)
    }
}

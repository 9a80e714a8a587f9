/*
 * A WebView subclass whose constructors pass the context through getFixedContext first; every
 * other argument reaches WebView as given.
 */
package com.veldevia.dbx.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(
    getFixedContext(context),
    attrs,
    defStyleAttr,
    defStyleRes
) {

    /**
     * Matches the (Context, AttributeSet) signature that XML inflation calls, with both style
     * values set to zero.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    companion object {
        // The context is handed to WebView unchanged.
        private fun getFixedContext(context: Context): Context = context
    }
}

/*
 * RxJava filter that keeps only strings URLUtil treats as network urls, that is http or https.
 */
package com.veldevia.dbx_lib.features.deepLinking

import android.webkit.URLUtil
import io.reactivex.rxjava3.functions.Predicate

internal object NetworkUrlPredicate : Predicate<String> {

    fun isNetworkUrl(uri: String) = URLUtil.isNetworkUrl(uri)

    override fun test(uri: String) = isNetworkUrl(uri)
}

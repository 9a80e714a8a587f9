/*
 * RxJava filter that passes a uri only when it contains, ignoring case, the path of some
 * DeepLinkingPage entry, the same test LinkParser uses.
 */
package com.veldevia.dbx_lib.features.deepLinking

import io.reactivex.rxjava3.functions.Predicate

internal object PageMatchPredicate : Predicate<String> {

    fun matchesAnyPage(uri: String) =
        DeepLinkingRepository.DeepLinkingPage.entries.any { uri.contains(it.path, true) }

    override fun test(uri: String) = matchesAnyPage(uri)
}

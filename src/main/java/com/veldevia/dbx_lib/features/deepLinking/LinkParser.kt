/*
 * Turns a deep-link string into DeepLinkParams and, as an RxJava Function, can serve directly as a
 * map step.
 */
package com.veldevia.dbx_lib.features.deepLinking

import io.reactivex.rxjava3.functions.Function
import unnamed.Logger
import unnamed.queryParameter

internal object LinkParser : Function<String, DeepLinkParams> {

    fun parse(uri: String): DeepLinkParams {
        Logger.debug("page to linking to uri: {}", uri)
        val redirect = uri.queryParameter("redirectTo")
        // Case-insensitive substring match where the first entry in declaration order wins; a uri
        // matching no page throws NoSuchElementException, and PageMatchPredicate applies the same
        // test.
        return DeepLinkingRepository.DeepLinkingPage.entries.first { uri.contains(it.path, true) }
            .let {
                // The redirect is stored already prefixed, e.g. redirectTo=home becomes
                // "&redirectTo=home".
                DeepLinkParams(
                    page = it,
                    redirectUrl = redirect?.let { "&redirectTo=$it" }
                )
            }
    }

    override fun apply(link: String): DeepLinkParams = parse(link)
}
